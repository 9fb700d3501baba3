/*
 * Checks that a map holds every required key, either as a boolean test or as an assertion that
 * throws.
 */
package ru.pellatec.webservice.services;

public class ParamChecker {
  public static class Map {
    /**
     * A null map gives false. A non-null map with no names asked gives true. Otherwise the check
     * stops at the first missing key and gives false.
     */
    public static boolean hasKeys(java.util.Map<String, ?> map, String... paramsName) {
      boolean ok = false;
      if (map != null) {
        ok = true;
        for (String paramName : paramsName) {
          if (!map.containsKey(paramName)) {
            ok = false;
            break;
          }
        }
      }
      return ok;
    }

    /**
     * Both a null map and the first missing key raise NullPointerException, not the declared
     * checked Exception.
     */
    public static void assertHasKeys(java.util.Map<String, ?> map, String... paramsName) throws Exception {
      if (map == null) throw new NullPointerException("Assertion object is null");
      for (String paramName : paramsName) {
        if (!map.containsKey(paramName))
          throw new NullPointerException("Key not found in object, key name '" + paramName);
      }
    }
  }
}
