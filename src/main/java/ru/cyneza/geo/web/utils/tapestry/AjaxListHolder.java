/*
 * Keeps the rows of an editable list form as InputHolder wrappers, so rows can be added and
 * removed before the form is saved. load wraps stored objects, addRow makes empty rows that coerce
 * values to the element class, removeRow drops or flags rows by key, and getResultList collects
 * what remains. getEncoder hands the same list to the encoder, so submitted keys resolve back to
 * these holders.
 */
package ru.cyneza.geo.web.utils.tapestry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.tapestry5.ValueEncoder;
import org.apache.tapestry5.ioc.services.TypeCoercer;

public class AjaxListHolder<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<InputHolder<T>> list = new ArrayList<InputHolder<T>>();

    private TypeCoercer typeCoercer;
    private Class<T> clazz;

    public AjaxListHolder(TypeCoercer typeCoercer, Class<T> clazz) {
        this.typeCoercer = typeCoercer;
        this.clazz = clazz;
    }

    public InputHolder<T> addRow() {
        InputHolder<T> image = InputHolder.newObject(typeCoercer, clazz);
        list.add(image);

        return image;
    }

    public void removeRow(InputHolder<T> fromForm) {
        if (fromForm == null)
            return;

        Iterator<InputHolder<T>> it = list.iterator();

        while (it.hasNext()) {
            InputHolder<T> holder = it.next();

            // New rows are dropped outright, while stored rows are only flagged, so getList still
            // shows which stored objects were removed. A holder the encoder could not match has a
            // null key and matches nothing here.
            if (holder.getKey().equals(fromForm.getKey())) {
                if (holder.isNew()) {
                    it.remove();
                }
                else {
                    holder.setDeleted(true);
                }
            }
        }
    }

    public ValueEncoder<InputHolder<T>> getEncoder() {
        return new InputHolderEncoder<T>(list);
    }

    public List<InputHolder<T>> getList() {
        return list;
    }

    public List<T> getResultList() {
        List<T> result = new ArrayList<T>();

        for (InputHolder<T> h : list) {
            // Deleted rows are skipped, and so are rows whose object is still null, such as an
            // added row left empty.
            if (!h.isDeleted() && h.getObject() != null)
                result.add(h.getObject());
        }

        return result;
    }

    public void load(Collection<T> objects) {
        for (T object : objects) {
            InputHolder<T> holder = InputHolder.existentObject(object);
            list.add(holder);
            holder.setObject(object);
        }
    }
}
