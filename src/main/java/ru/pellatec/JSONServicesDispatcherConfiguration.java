/*
 * Holds a fixed pairing of a name with an implementation object, set once in the constructor and
 * read through getters.
 */
package ru.pellatec;

public class JSONServicesDispatcherConfiguration {
    private final String name;
    private final Object impl;

    public JSONServicesDispatcherConfiguration(String name, Object impl) {
        this.impl = impl;
        this.name = name;
    }

    public Object getImpl() {
        return impl;
    }

    public String getName() {
        return name;
    }
}
