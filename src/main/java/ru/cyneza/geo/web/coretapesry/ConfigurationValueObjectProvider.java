/*
 * Tapestry IoC object provider that serves injection points carrying ConfigurationValue by reading
 * the annotation's key from the JavaScript configuration as the requested type.
 */
package ru.cyneza.geo.web.coretapesry;

import name.evnevan.jsconfiguration.Configuration;

import org.apache.tapestry5.ioc.AnnotationProvider;
import org.apache.tapestry5.ioc.ObjectLocator;
import org.apache.tapestry5.ioc.ObjectProvider;

public class ConfigurationValueObjectProvider implements ObjectProvider {

    private final Configuration jsConfiguration;

    public ConfigurationValueObjectProvider(Configuration jsConfiguration) {
        this.jsConfiguration = jsConfiguration;
    }

    @Override
    public <T> T provide(Class<T> objectType, AnnotationProvider annotationProvider, ObjectLocator locator) {
        ConfigurationValue annotation = annotationProvider.getAnnotation(ConfigurationValue.class);

        // Returning null tells Tapestry this provider does not apply, so other providers are tried
        // for points without the annotation.
        if (annotation == null) {
            return null;
        }

        T value = jsConfiguration.get(objectType, annotation.value());

        return value;
    }
}
