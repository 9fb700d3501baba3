/*
 * Class-transform worker that fills component fields annotated with ConfigurationValue from the
 * JavaScript configuration. For each such field it claims the field and loads the field's declared
 * type by name. It then reads the annotation's key as that type and injects the result as a
 * constant. The value is therefore fixed once, when the class is transformed, not on each request.
 */
package ru.cyneza.geo.web.coretapesry;

import java.util.List;

import name.evnevan.jsconfiguration.Configuration;

import org.apache.tapestry5.ioc.annotations.InjectService;
import org.apache.tapestry5.ioc.services.ClassFactory;
import org.apache.tapestry5.model.MutableComponentModel;
import org.apache.tapestry5.services.ClassTransformation;
import org.apache.tapestry5.services.ComponentClassTransformWorker;

public class ConfigurationValueAnnotationWorker implements ComponentClassTransformWorker {
    private final Configuration configuration;
    private final ClassLoader classLoader;

    public ConfigurationValueAnnotationWorker(Configuration configuration, @InjectService("classFactory") ClassFactory servicesLayerClassFactory) {
        this.configuration = configuration;
        // Transformation reports field types as class names, so the services-layer class loader is
        // kept to turn them into Class objects.
        classLoader = servicesLayerClassFactory.getClassLoader();
    }

    @Override
    public void transform(ClassTransformation transformation, MutableComponentModel model) {
        List<String> names = transformation.findFieldsWithAnnotation(ConfigurationValue.class);
        if (names.isEmpty()) {
            return;
        }
        for (String fieldName : names) {
            ConfigurationValue annotation = transformation.getFieldAnnotation(fieldName, ConfigurationValue.class);

            // Claiming the field prevents other workers from also transforming it.
            transformation.claimField(fieldName, annotation);

            String typeName = transformation.getFieldType(fieldName);
            Class<?> type = null;
            try {
                // If the loader cannot find the type, including a primitive name such as int, the
                // whole transform fails with an unchecked exception.
                type = classLoader.loadClass(typeName);
            } catch (ClassNotFoundException ex) {
                throw new RuntimeException(ex);
            }
            // Read once per component class; later changes to the configuration do not reach
            // classes that are already transformed.
            Object value = configuration.get(type, annotation.value());
            transformation.injectField(fieldName, value);
        }
    }

}
