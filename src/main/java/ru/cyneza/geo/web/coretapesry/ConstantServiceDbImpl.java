/*
 * Key/value constant store backed by database entities, in which each key is an entity id and each
 * value is that entity's value. Subclasses choose the entity class. contains, get and put all
 * resolve a key through find, which queries by id and uses the first match.
 */
package ru.cyneza.geo.web.coretapesry;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.dao.filter.DefaultFilter;
import com.googlecode.telvelix.models.Constant;
import com.googlecode.telvelix.services.ConstantService;

import java.util.List;

public abstract class ConstantServiceDbImpl<T extends Constant> implements ConstantService {
    private final DaoManager daoManager;

    public ConstantServiceDbImpl(DaoManager daoManager) {
        this.daoManager = daoManager;
    }

    /**
     * Must name a class with an accessible no-argument constructor, because put creates new
     * entries by reflection.
     */
    protected abstract Class<T> getConstantClass();

    @Override
    public boolean contains(String key) {
        return find(key) != null;
    }

    @Override
    public String get(String key) {
        T find = find(key);
        return find != null ? find.getValue() : null;
    }

    private T find(String key) {
        List<T> list = daoManager.getGenericDao().findAll(getConstantClass(),
                new DefaultFilter().eq("id", key));
        // An empty result means the key is absent; if there are several matches, only the first is
        // used.
        return list.size() == 0 ? null : list.get(0);
    }

    @Override
    public String put(String key, String value) {
        T find = find(key);
        if (find != null) {
            // An existing entry is changed on the loaded entity without a save call; only a new
            // entity is saved explicitly below.
            find.setValue(value);
        } else {
            try {
                find = getConstantClass().newInstance();
                find.setId(key);
                find.setValue(value);
                daoManager.getGenericDao().save(find);
            } catch (Exception e) {
                // Reflection or save failures are rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
        // Returns the value just stored, not the previous one; for example, put("a", "2") over "1"
        // returns "2".
        return find.getValue();
    }

}
