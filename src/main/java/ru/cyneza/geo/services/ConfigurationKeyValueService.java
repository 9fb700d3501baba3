package ru.cyneza.geo.services;

/**
 * Configuration flags, stored in database, service
 */

public interface ConfigurationKeyValueService {
    /**
     * @param key name of the Property
     * @return Value of property
     */
    String getValue(String key);

    /**
     * @param key   Name of property
     * @param value Value for property
     */
    void setValue(String key, String value);
}
