package com.googlecode.melnetec.transform;

import java.util.List;

import javax.annotation.Resource;

import org.apache.tapestry5.ioc.ObjectLocator;
import org.apache.tapestry5.model.MutableComponentModel;
import org.apache.tapestry5.services.ClassTransformation;
import org.apache.tapestry5.services.ComponentClassTransformWorker;

/**
 * Injects IoC services into component fields marked with javax.annotation.Resource: the service
 * whose id is the annotation's name (or else the field's name) when there is one, otherwise the
 * only service of the field's type.
 */
public class ResourceAnnotationWorker implements ComponentClassTransformWorker {

	private final ObjectLocator locator;

	public ResourceAnnotationWorker(final ObjectLocator locator) {
		this.locator = locator;
	}

	@Override
	public void transform(final ClassTransformation transformation, final MutableComponentModel model) {
		final List<String> fields = transformation.findFieldsWithAnnotation(Resource.class);
		for (final String fieldName : fields) {
			final Resource annotation = transformation.getFieldAnnotation(fieldName, Resource.class);
			// Claiming the field stops other workers, such as Inject, from also handling it.
			transformation.claimField(fieldName, annotation);
			final Class<?> type = transformation.toClass(transformation.getFieldType(fieldName));
			// An empty name falls back to the field name, so a field daoManager looks up the id
			// "daoManager".
			final String id = annotation.name().length() > 0 ? annotation.name() : fieldName;
			transformation.injectField(fieldName, this.find(id, type));
		}
	}

	private Object find(final String id, final Class<?> type) {
		try {
			return this.locator.getService(id, type);
		} catch (final RuntimeException noSuchId) {
			return this.locator.getService(type);
		}
	}
}
