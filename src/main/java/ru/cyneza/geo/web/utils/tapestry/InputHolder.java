/*
 * Wraps one row's object for an editable list form together with a key, a new flag and a deleted
 * flag. Both factories take the key from the negated nanosecond clock. newObject rows start empty
 * and coerce every value set on them to the target class through the TypeCoercer. existentObject
 * rows store the object as given. The public no-argument constructor leaves the key null, which is
 * what the encoder returns for an unmatched key.
 */
package ru.cyneza.geo.web.utils.tapestry;

import java.io.Serializable;

import org.apache.tapestry5.ioc.services.TypeCoercer;

public class InputHolder<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long key;

    private boolean deleted;

    private boolean isNew;
    private T object;

    /**
     * Subclass used only for new rows. It keeps the coercer and target class so that setObject can
     * convert incoming values before storing them.
     */
    private static class InputHolderWithCoercer<E> extends InputHolder<E> {
        private static final long serialVersionUID = 1L;

        private TypeCoercer typeCoercer;
        private Class<E> clazz;

        private InputHolderWithCoercer(long key, boolean isNew, E object, TypeCoercer typeCoercer, Class<E> clazz) {
            super(key, isNew, object);
            this.typeCoercer = typeCoercer;
            this.clazz = clazz;
        }
        
        
        public void setObject(E object) {
            super.setObject(typeCoercer.coerce(object, clazz));
        }
    }

    public static <E> InputHolder<E> newObject(TypeCoercer typeCoercer, Class<E> clazz) {
        return new InputHolderWithCoercer<E>(getUniqKey(), true, null, typeCoercer, clazz);
    }

    public static <E> InputHolder<E> existentObject(E object) {
        return new InputHolder<E>(getUniqKey(), false, object);
    }

    public InputHolder() {
        }

    /**
     * Private, so holders with a key are made only through the two factories and the nested
     * subclass.
     */
    private InputHolder(long key, boolean isNew, T object) {
        this.key = key;
        this.isNew = isNew;
        this.object = object;
    }

    /**
     * The key is the negated value of System.nanoTime at creation. The list holder and the encoder
     * compare keys only by equality, and the encoder sends them to the client as text.
     */
    private static long getUniqKey() {
        return 0l - System.nanoTime();
    }

    public Long getKey() {
        return key;
    }

    public void setKey(Long key) {
        this.key = key;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }
}
