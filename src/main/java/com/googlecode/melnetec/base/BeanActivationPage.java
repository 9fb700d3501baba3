package com.googlecode.melnetec.base;

import com.googlecode.melnetec.utils.HttpException;

import org.apache.tapestry5.EventContext;

/**
 * Base of the pages working on one bean: the activation context finds the bean (404 when there
 * is none) and the page passivates to the bean's ident. Without context a new bean is made.
 */
public abstract class BeanActivationPage<T> {

	private T bean;

	public abstract Class<T> getBeanClass();

	protected abstract T findBean(EventContext ec);

	protected abstract Object getIdent();

	public void onActivate(final EventContext ec) {
		if (ec.getCount() == 0) {
			try {
				// The bean class needs an accessible no-argument constructor; any failure is
				// rethrown unchecked.
				this.bean = this.getBeanClass().newInstance();
			} catch (final Exception e) {
				throw new RuntimeException(e);
			}
			return;
		}
		try {
			this.bean = this.findBean(ec);
		} catch (final RuntimeException e) {
			// A lookup error, such as an unconvertible id, becomes a 404 instead of a server
			// error.
			throw new HttpException(e, 404);
		}
		if (this.bean == null) {
			throw new HttpException(404);
		}
	}

	public Object onPassivate() {
		// Without a bean the page passivates to no context.
		return this.bean == null ? null : this.getIdent();
	}

	public T getBean() {
		return this.bean;
	}

	public void setBean(final T bean) {
		this.bean = bean;
	}
}
