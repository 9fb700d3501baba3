/*
 * Resolves the real entity class behind a Hibernate proxy by initializing it. If that fails, it
 * falls back to the proxy's class without initializing; other objects report their own class.
 */
package ru.cyneza.utils;

import org.hibernate.proxy.HibernateProxy;
import org.hibernate.proxy.HibernateProxyHelper;

public class ProxyUtils {
    public static Class<?> getPojoClass(Object proxy) {
        if (proxy instanceof HibernateProxy) {
            HibernateProxy hp = (HibernateProxy) proxy;
            try {
                return hp.getHibernateLazyInitializer().getImplementation().getClass();
            } catch (Exception e) {
                return HibernateProxyHelper.getClassWithoutInitializingProxy(proxy);
            }
        } else {
            return proxy.getClass();
        }
    }
}
