/*
 * Fans every Hibernate interceptor hook overridden here out to a list of interceptors, called in
 * list order, so several interceptors can act as one. Each hook wraps its call in an anonymous
 * callback and hands it to one of two runner methods, which loop over the list and isolate
 * failures. Void hooks just run the callback. The flush-decision hooks OR the results together.
 * Flush iterators are first copied into a list so that every interceptor can walk the same
 * entities. Hooks not overridden here keep EmptyInterceptor's behaviour and are not passed on to
 * the list.
 */
package ru.cyneza.geo.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.CallbackException;
import org.hibernate.EmptyInterceptor;
import org.hibernate.Interceptor;
import org.hibernate.Transaction;
import org.hibernate.type.Type;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HibernateInterceptorsChain extends EmptyInterceptor {
	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(HibernateInterceptorsChain.class);
	
	/**
	 * These single-method callbacks let each hook supply only its own call, while looping and
	 * error handling live in the runners. This form is for void hooks; the boolean form is for
	 * hooks that report whether entity state was changed.
	 */
	private interface ChainCallback {
		public void run(Interceptor interceptor);
	}
	
	private interface ChainCallbackBoolean {
		public boolean run(Interceptor interceptor);
	}
	
	/**
	 * The setter stores the given list itself and the getter returns the live list, so editing it
	 * changes which interceptors run on the next hook. A null list makes every hook throw
	 * NullPointerException.
	 */
	private List<Interceptor> interceptors = new ArrayList<>();
	
	public List<Interceptor> getInterceptors() {
		return interceptors;
	}
	
	public void setInterceptors(List<Interceptor> interceptors) {
		this.interceptors = interceptors;
	}
	
	/**
	 * Any Exception from one interceptor, including CallbackException, is logged and dropped, so
	 * the remaining interceptors still run and the caller never sees the failure.
	 */
	private void runAllInterceptors(ChainCallback callback) {
		for (Interceptor i : interceptors) {
			try {
				callback.run(i);
			} catch (Exception e) {
				logger.error("Error in interceptor: ", e);
			}
		}
	}
	
	private boolean runAllInterceptorsWithBoolean(ChainCallbackBoolean callback) {
		boolean result = false;
		for (Interceptor i : interceptors) {
			try {
				// This OR does not short-circuit: every interceptor is called even after one
				// returns true, and the result is true if at least one did. For example, results
				// false, true, false give true. An empty list, or one where every interceptor
				// throws, gives false.
				result |= callback.run(i);
			} catch (Exception e) {
				logger.error("Error in interceptor: ", e);
			}
		}
		return result;
	}

	@Override
	public void afterTransactionBegin(final Transaction tx) {
		runAllInterceptors(new ChainCallback() {
			
			@Override
			public void run(Interceptor interceptor) {
				interceptor.afterTransactionBegin(tx);				
			}
		});
	}

	@Override
	public void afterTransactionCompletion(final Transaction tx) {
		runAllInterceptors(new ChainCallback() {
			
			@Override
			public void run(Interceptor interceptor) {
				interceptor.afterTransactionCompletion(tx);				
			}
		});
	}

	@Override
	public void beforeTransactionCompletion(final Transaction tx) {
		runAllInterceptors(new ChainCallback() {
			
			@Override
			public void run(Interceptor interceptor) {
				interceptor.beforeTransactionCompletion(tx);				
			}
		});
	}

	@Override
	public void onCollectionRecreate(final Object collection, final Serializable key) throws CallbackException {
		runAllInterceptors(new ChainCallback() {
			
			@Override
			public void run(Interceptor interceptor) {
				interceptor.onCollectionRecreate(collection, key);				
			}
		});
	}

	@Override
	public void onCollectionRemove(final Object collection, final Serializable key) throws CallbackException {
		runAllInterceptors(new ChainCallback() {
			
			@Override
			public void run(Interceptor interceptor) {
				interceptor.onCollectionRemove(collection, key);				
			}
		});
	}

	@Override
	public void onCollectionUpdate(final Object collection, final Serializable key) throws CallbackException {
		runAllInterceptors(new ChainCallback() {
			
			@Override
			public void run(Interceptor interceptor) {
				interceptor.onCollectionUpdate(collection, key);				
			}
		});
	}

	@Override
	public void onDelete(final Object entity, final Serializable id, final Object[] state, final String[] propertyNames, final Type[] types)
			throws CallbackException {
		runAllInterceptors(new ChainCallback() {
			
			@Override
			public void run(Interceptor interceptor) {
				interceptor.onDelete(entity, id, state, propertyNames, types);				
			}
		});
	}

	/**
	 * This copies the remaining elements out of the single-use iterator Hibernate passes in.
	 * postFlush and preFlush can then give each interceptor its own fresh iterator over the same
	 * entities.
	 */
	private static List<Object> toList(Iterator entities) {
		List<Object> list = new ArrayList<>();
		while (entities.hasNext()) {
			list.add(entities.next());
		}
		return list;
	}

	@Override
	public void postFlush(final Iterator entities) throws CallbackException {
		final List<Object> entityList = toList(entities);
		runAllInterceptors(new ChainCallback() {
			
			@Override
			public void run(Interceptor interceptor) {
				interceptor.postFlush(entityList.iterator());				
			}
		});
	}

	@Override
	public void preFlush(final Iterator entities) throws CallbackException {
		final List<Object> entityList = toList(entities);
		runAllInterceptors(new ChainCallback() {
			
			@Override
			public void run(Interceptor interceptor) {
				interceptor.preFlush(entityList.iterator());				
			}
		});
	}

	@Override
	public boolean onFlushDirty(final Object entity, final Serializable id, final Object[] currentState, final Object[] previousState, final String[] propertyNames,
			final Type[] types) {
		return runAllInterceptorsWithBoolean(new ChainCallbackBoolean() {
			
			@Override
			public boolean run(Interceptor interceptor) {
				return interceptor.onFlushDirty(entity, id, currentState, previousState, propertyNames, types);
			}
		});
	}

	@Override
	public boolean onSave(final Object entity, final Serializable id, final Object[] state, final String[] propertyNames, final Type[] types) {
		return runAllInterceptorsWithBoolean(new ChainCallbackBoolean() {
			
			@Override
			public boolean run(Interceptor interceptor) {
				return interceptor.onSave(entity, id, state, propertyNames, types);
			}
		});
	}

	@Override
	public boolean onLoad(final Object entity, final Serializable id, final Object[] state, final String[] propertyNames, final Type[] types) {
		return runAllInterceptorsWithBoolean(new ChainCallbackBoolean() {
			
			@Override
			public boolean run(Interceptor interceptor) {
				return interceptor.onLoad(entity, id, state, propertyNames, types);
			}
		});
	}
}
