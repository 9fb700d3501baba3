/*
 * Generic JPA base for the DAOs. Each subclass names its entity through getPersitentClass, and the
 * shared helpers build JPQL from that class name. Each instance holds an entity manager and a
 * result limit, where 0 means unlimited; createQueryWithParams, applyResultLimit and
 * resolveIdsImpl apply it. The static useChacheStrategies flag turns on Hibernate query caching in
 * setCacheable. firstOrNull, firstOrNullCheck and firstOrNullWarn reduce a result list to one
 * value and differ only in how they treat more than one row.
 */
package ru.cyneza.geo.dao.ejb3;

import com.googlecode.telvelix.dao.EntityManagerBasedDao;
import com.googlecode.telvelix.models.EntityBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.hibernate.Session;
import org.hibernate.ejb.QueryImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.dao.Dao;
import ru.cyneza.geo.dao.DaoException;

public abstract class EJB3Dao<T extends EntityBean<Long>> implements Dao<T>, Serializable, EntityManagerBasedDao {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Static, so one setting applies to every DAO instance; setCacheable reads it on each call.
	 */
	public static boolean useChacheStrategies = true;
	
	protected final Logger logger = LoggerFactory.getLogger(getClass());

	private EntityManager entityManager;
	
	/**
	 * Zero means no limit.
	 */
	private int resultLimit;
	
	protected EJB3Dao() {
	}

	protected EJB3Dao(EntityManager entityManager) {
		this();
		this.entityManager = entityManager;
	}
	
	public EntityManager getEntityManager() {
        return entityManager;
    }

	public abstract Class<T> getPersitentClass();

	protected <P> List<P> findAllImpl(Class<P> clazz) {
        // Cached when the flag is set, but not capped by resultLimit.
        return setCacheable(getEntityManager().createQuery(
                "select o from " + clazz.getName() + " o")).getResultList();
    }
	
	protected <P> List<P> findAllImpl(Class<P> clazz, int limit) {
        return setCacheable(getEntityManager().createQuery(
                "select o from " + clazz.getName() + " o")).setMaxResults(limit).getResultList();
    }
	
	protected <P> List<P> findNotLinkedImpl(Class<P> clazz) {
		// geometryId is unqualified, so the entity class must have that property.
		return setCacheable(getEntityManager().createQuery(
				"select o from " + clazz.getName() + " o where geometryId is null")).getResultList();
	}

	@Override
	public List<T> findAll() {
        return findAllImpl(getPersitentClass());
    }

	protected <P> P findByIdImpl(Class<P> clazz, Long id) {
		return getEntityManager().find(clazz, new Long(id));
	}
	
	@Override
	public T findById(long id) {
		return findByIdImpl(getPersitentClass(), id);
	}
	
	@Override
	public T reload(T entityBean) {
		// The id is a Long, so this calls findById(Long), and a null id yields null.
		// EntityManager.find returns an instance already in the persistence context before going
		// to the database.
		return findById(entityBean.getId());
	}

	/**
	 * Persists the object under a generated id, then rewrites the id to the one requested with a
	 * bulk update. The bulk update skips the persistence context, so the object is evicted, given
	 * the new id and attached again.
	 */
	@Override
	public void save(T object, Long id) {
		// The id is cleared so that persist assigns a generated one, which the bulk update then
		// rewrites.
		object.setId(null);
		save(object);
		getEntityManager().createQuery("update "+getPersitentClass().getName()+" set id=?1 where id=?2").setParameter(1, id).setParameter(2, object.getId()).executeUpdate();
		Session session = (Session) getEntityManager().getDelegate();
		session.evict(object);
		object.setId(id);
		session.update(object);
	}
	
	@Override
	public void save(T object) {
		getEntityManager().persist(object);
	}

	@Override
	public void merge(T object) {
	    getEntityManager().merge(object);
	}
	
	@Override
	public void remove(long id) {
		T object = findByIdImpl(getPersitentClass(), id);
		if (object == null) {
			// An unknown id raises DaoException whose message contains the id.
			throw new DaoException(String.format("Объект с id = %d не найден", id));
		}
		getEntityManager().remove(object);
	}
	
	@Override
	public void remove(T object) {
		// Null objects and objects without an id are ignored.
		if (object != null && object.getId() != null) {
			getEntityManager().remove(object);
		}
	}
	
	protected Query createQueryWithParams(String queryText) {
		Query query = getEntityManager().createQuery(queryText);
		// Only queries built here get the result limit.
		applyResultLimit(query);
		return query;
	}

	protected T findFirstByProperty(String property, Object value) {
		return findFirstByProperty(property, value, true);
	}

	protected T findFirstByProperty(String property, Object value, boolean caseSensitive) {
		return firstOrNull(findAllByProperty(property, value, caseSensitive, ""));
	}
	
	protected List<T> findAllByProperty(String property, Object value) {
		return findAllByProperty(property, value, true, "");
	}
	
	/**
	 * restriction is inserted verbatim before "1=1", so it must be empty or end with "and". A
	 * non-String value is always compared exactly. For example, ("name", "Moscow", false, "")
	 * queries lower(o.name)=?1 with "moscow".
	 */
	protected List<T> findAllByProperty(String property, Object value, boolean caseSensitive, String restriction) {
		String prop;
		if (!caseSensitive && value instanceof String) {
			prop = "lower(o."+property+")";
			value = ((String)value).toLowerCase();
		} else {
			prop = "o."+property;
		}
		Query query = getEntityManager().createQuery(
				"from " + getPersitentClass().getName() + " o where "+prop+"=?1 and " + restriction + " 1=1");
		query.setParameter(1, value);
		setCacheable(query);
		return query.getResultList();
	}

	public static <E> E firstOrNull(List<E> result) {
		// Returns the first row or null; the list itself must not be null.
		return result.size()!=0 ? result.get(0) : null;
	}
	
    public static <E> E firstOrNullCheck(List<E> result) {   
        if (result.size()==1) {
            return result.get(0); 
         } else if (result.size() == 0) {
            return null;
        } else {
            throw new IllegalStateException("Many result. Need one or zero");
        } 
    }

    public <E> E firstOrNullWarn(List<E> result) {
		if (result.size()==1) {
			return result.get(0); 
		} else if (result.size() == 0) {
			return null;
		} else {
			// Several rows are logged as a warning, but the first one is still returned.
			logger.warn("Many result. Need one or zero");
			return result.get(0);
		}		
    }
	
	@Override
	public void removeAll() {	
		// A JPQL bulk delete skips the persistence context and cascades, so instances already
		// loaded stay in memory.
		getEntityManager().createQuery("delete from " + getPersitentClass().getName()).executeUpdate();
	}

	@Override
	public int getResultLimit() {
	    return resultLimit;
	}

	@Override
	public Dao<?> setResultLimit(int resultLimit) {
	    this.resultLimit = resultLimit;
	    // Returns this, so a limit can be set and a query run in one chained call.
	    return this;
	}
	
	protected Query applyResultLimit(Query query) {
		if (resultLimit != 0) {
			query.setMaxResults(resultLimit);
		}
		return query;
	}

	@Override
	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	@Override
	public T findOrCreate(T object) {
		// getLike throws UnsupportedOperationException here, so findOrCreate works only in
		// subclasses that override it.
		T result = getLike(object);
		if (result != null) {
			return result;
		}
		getEntityManager().persist(object);
		logger.info("Persisted: {}", object);
		return object;
	}

	@Override
	public T getLike(T object) {
		throw new UnsupportedOperationException();
	}

	protected List<T> emptyList() {
		return Collections.emptyList();
	}

	@Override
	public List<T> resolveIds(List<Long> ids) {
		return resolveIdsImpl(getPersitentClass(), ids);
	}

	protected <P> List<P> resolveIdsImpl(Class<P> clazz, List<Long> ids) {
		// A null or empty id list yields a new empty list.
		if (ids == null || ids.size() == 0) {
			return new ArrayList<P>();
		}
		ArrayList<P> result = new ArrayList<P>();
		int n = ids.size();
		// The limit caps how many ids are looked up, starting from the front, and ids not found
		// are skipped. With limit 2 and ids [5, 9, 12] where 9 is missing, only entity 5 is
		// returned.
		if (resultLimit != 0) {
			n = Math.min(resultLimit, n);
		}
		for (int i=0; i<n; i++) {
			P found = findByIdImpl(clazz, ids.get(i));
			if (found != null) {
				result.add(found);
			}
		}
	    return result;
	}
	
	protected Query setCacheable(Query query) {
		// The cast assumes the query came from Hibernate's JPA implementation.
		if (useChacheStrategies) {
			((QueryImpl)query).getHibernateQuery().setCacheable(true);
		}
		return query;
	}

	@Override
	public T findById(Long id) {
		// A null id returns null instead of failing on unboxing.
		return id == null ? null : findById(id.longValue());
	}

	@Override
	public void removeById(Long id) {
		// A null id is ignored; an unknown id still throws DaoException through remove(long).
		if (id != null) {
			remove(id.longValue());
		}
	}
}
