/*
 * Supplies the interceptor for methods carrying the Transactional annotation. Each call runs
 * between a begin on the DAO manager, which is given the annotation's nested flag, and a
 * commitNested once the call returns.
 */
package com.googlecode.dalbeno.tapestry5.interceptors;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.dalbeno.annotations.Transactional;
import com.googlecode.dalbeno.tapestry5.intercept.AbstractInterceptorDescriptor;
import com.googlecode.dalbeno.tapestry5.intercept.Interceptor;

import java.lang.annotation.Annotation;

import org.apache.tapestry5.ioc.Invocation;

public class TransactionalInterceptorDescriptor extends
		AbstractInterceptorDescriptor<Transactional> {

	private final DaoManager daoManager;

	public TransactionalInterceptorDescriptor(final DaoManager daoManager) {
		this.daoManager = daoManager;
	}

	@Override
	protected Interceptor<Transactional> createInternal(final Transactional a) {
		return new Interceptor<Transactional>() {

			@Override
			public void advice(final Invocation invocation) {
				TransactionalInterceptorDescriptor.this.daoManager.begin(a.nested());
				// The commit is reached only when proceed returns normally. A RuntimeException
				// triggers a rollback and is rethrown unchanged, while any other Throwable leaves
				// with neither a commit nor a rollback.
				try {
					invocation.proceed();
					
					TransactionalInterceptorDescriptor.this.daoManager.commitNested();
				} catch (final RuntimeException e) {
					TransactionalInterceptorDescriptor.this.daoManager.rollback();
					throw e;
				}
			}
		};
	}

	@Override
	public Class<? extends Annotation> getAnnotationClass() {
		return Transactional.class;
	}

}
