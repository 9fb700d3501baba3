/*
 * Wraps an object in a dynamic proxy that implements the interfaces declared directly by its
 * class, plus GetMethodService. Every call, including equals, hashCode and toString, is passed
 * reflectively to the wrapped object.
 */
package ru.pellatec.webservice;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetServiceFacadeFactory {

  /**
   * Empty array that only gives toArray its element type.
   */
  private static final Class<?>[] CLASSES = new Class<?>[0];

  public static <T> T facade(final T real) {

    // getInterfaces lists only interfaces the class itself declares, not those inherited from
    // superclasses, so inherited ones are absent from the proxy. If the class already declares
    // GetMethodService, the duplicate makes Proxy.newProxyInstance throw IllegalArgumentException.
    List<Class<?>> implementAll = new ArrayList<Class<?>>(
      Arrays.asList(real.getClass().getInterfaces()));
    implementAll.add(GetMethodService.class);

    // The cast is unchecked, so T must be an interface type, or the call site fails with
    // ClassCastException.
    return (T) Proxy.newProxyInstance(GetServiceFacadeFactory.class.getClassLoader(),
      implementAll.toArray(CLASSES), new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method mtd, Object[] args) throws Throwable {
          try {
            return mtd.invoke(real, args);
          } catch (InvocationTargetException e) {
            // Unwrapping rethrows the target's own exception rather than the reflection wrapper.
            throw e.getCause();
          }
        }
      });
  }
}
