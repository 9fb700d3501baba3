/*
 * Form component for editing a list of entities. A persisted AjaxListHolder tracks rows that are
 * added or removed by AJAX row events. On form submission, every object in the holder's result
 * list is raised to the container as an "add" event; the delete action raises "remove" with the
 * entity decoded from its id. The holder is built at setup render, or earlier by getEncoder if
 * that is called first.
 */
package ru.cyneza.geo.web.coretapesry.components;

import com.googlecode.telvelix.models.EntityBean;

import java.util.List;

import org.apache.tapestry5.Block;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.ValueEncoder;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Persist;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.annotations.SetupRender;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.ioc.services.TypeCoercer;
import org.apache.tapestry5.services.ValueEncoderSource;

import ru.cyneza.geo.web.coretapesry.base.FormComponentPostSubmitProcessor;
import ru.cyneza.geo.web.utils.tapestry.AjaxListHolder;
import ru.cyneza.geo.web.utils.tapestry.InputHolder;

public class EntitysEditor<T extends EntityBean<Long>> extends FormComponentPostSubmitProcessor {


    public static final String DELETE_OBJECT = "remove";
    public static final String ADD_OBJECT = "add";

    @Inject
    private ValueEncoderSource valueEncoderSource;


    @Parameter(allowNull = false)
    @Property
    private Block editor;

    @Parameter(allowNull = false)
    @Property
    private Block viewer;

    /**
     * The list of entities.
     */
    @Parameter(required = true, principal = true, autoconnect = true)
    @Property
    private List<T> value;

    /**
     * The entity class to create and edit.
     */
    @Parameter(allowNull = false, required = true)
    private Class<T> clazz;


    /**
     * Persisted so that AJAX row events and the later submit work on the holder built during
     * render.
     */
    @Persist
    @Property
    private AjaxListHolder<T> holder;


    @Parameter
    private InputHolder<T> varHolder;

    @Parameter(principal = true)
    private T var;

    @Inject
    private TypeCoercer typeCoercer;

    @Parameter
    @Property
    private boolean startEdit;

    @Inject
    private ComponentResources resources;

    InputHolder<T> onAddRow() {
        return holder.addRow();
    }

    void onRemoveRow(InputHolder<T> fromForm) {
        holder.removeRow(fromForm);
    }

    /**
     * Turns the id into the entity through the ValueEncoder registered for clazz, then raises
     * "remove"; a null callback means container handlers' return values are ignored.
     */
    public void onActionFromDeleteImage(Long id) {
        ValueEncoder<T> encoder = valueEncoderSource.getValueEncoder(clazz);
        T object = encoder.toValue(id.toString());
        resources.triggerEvent(DELETE_OBJECT, new Object[] {object}, null);
    }

    public ValueEncoder<?> getEncoder() {
        // Builds the holder if this is called before SetupRender has run.
        if (holder == null) {
            initHolder();
        }
        return holder.getEncoder();
    }

    @SetupRender
    void initHolder() {
        holder = new AjaxListHolder<T>(typeCoercer, clazz);
        // With startEdit, rendering starts with one empty row already open.
        if (startEdit) {
            holder.addRow();
        }
    }

    @Override
    protected void processSubmission() {
        for (T object : holder.getResultList()) {
            resources.triggerEvent(ADD_OBJECT, new Object[] {object}, null);
        }
    }

    public T getVar() {
        return var;
    }

    public void setVar(T var) {
        this.var = var;
    }

    public InputHolder<T> getVarHolder() {
        return varHolder;
    }

    public void setVarHolder(InputHolder<T> varHolder) {
        this.varHolder = varHolder;
        // Also sets var from the row's object, so template bindings to var follow the current row.
        this.var = varHolder.getObject();
    }
}
