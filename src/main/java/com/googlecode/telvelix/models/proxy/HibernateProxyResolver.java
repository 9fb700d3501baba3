/*
 * Finds the entity class behind a Hibernate proxy by initializing it to read the implementation.
 * If that fails, it reads the class without initializing; anything that is not a proxy yields
 * null.
 */
package com.googlecode.telvelix.models.proxy;

import org.hibernate.proxy.HibernateProxy;
import org.hibernate.proxy.HibernateProxyHelper;

public class HibernateProxyResolver implements ProxyResolver {

	@Override
	public Class<?> getRealClass(Object obj) {
		if (obj instanceof HibernateProxy) {
			HibernateProxy hp = (HibernateProxy) obj;
			try {
				return hp.getHibernateLazyInitializer()
						.getImplementation().getClass();
			} catch (Exception e) {
				return HibernateProxyHelper.getClassWithoutInitializingProxy(obj);
			}
		}
		return null;
	}

}
