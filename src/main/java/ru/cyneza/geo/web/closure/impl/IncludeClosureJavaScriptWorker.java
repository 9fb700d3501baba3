/*
 * Adds a setup-render step to each component class that carries the regular or Closure script
 * annotation. The annotation's paths are wrapped in an Inclusions of the matching type, and on
 * each render a fresh copy goes to the render support. When a class has both annotations, regular
 * scripts are registered before Closure ones.
 */
package ru.cyneza.geo.web.closure.impl;

import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.annotations.SetupRender;
import org.apache.tapestry5.internal.services.ComponentResourcesOperation;
import org.apache.tapestry5.model.MutableComponentModel;
import org.apache.tapestry5.services.ClassTransformation;
import org.apache.tapestry5.services.ComponentClassTransformWorker;
import org.apache.tapestry5.services.TransformConstants;

import ru.cyneza.geo.web.closure.ClosureRenderSupport;
import ru.cyneza.geo.web.closure.IncludeClosureJavaScript;
import ru.cyneza.geo.web.closure.IncludeRegularJavaScript;
import ru.cyneza.geo.web.closure.InclusionType;

public class IncludeClosureJavaScriptWorker implements ComponentClassTransformWorker {
    private final ClosureRenderSupport closureRenderSupport;

    public IncludeClosureJavaScriptWorker(ClosureRenderSupport closureRenderSupport) {
        this.closureRenderSupport = closureRenderSupport;
    }

    @Override
    public void transform(ClassTransformation transformation, MutableComponentModel model) {
        IncludeRegularJavaScript annotation = transformation.getAnnotation(IncludeRegularJavaScript.class);
        if (annotation != null) {
            this.addOperationForAssetPaths(transformation, model, new Inclusions(InclusionType.REGULAR_JS, annotation.value()));
        }
        IncludeClosureJavaScript annotation1 = transformation.getAnnotation(IncludeClosureJavaScript.class);
        if (annotation1 != null) {
            this.addOperationForAssetPaths(transformation, model, new Inclusions(InclusionType.CLOSURE_JS, annotation1.value()));
        }
    }

    protected final void addOperationForAssetPaths(ClassTransformation transformation,
                                                   MutableComponentModel model,
                                                   final Inclusions inclusions) {
        // The operation captures the inclusions built once at transform time and is shared by all
        // renders of the component.
        ComponentResourcesOperation op = new ComponentResourcesOperation() {
            @Override
            public void perform(ComponentResources resources) {
                handleAsset(inclusions);
            }
        };

        // The operation is stored in an injected field and the setup-render method is extended
        // with a call to it, a body of the form <opField>.perform(<resourcesField>);.
        String opFieldName = transformation.addInjectedField(ComponentResourcesOperation.class,
                "operation", op);

        String resourcesName = transformation.getResourcesFieldName();

        String body = String.format("%s.perform(%s);", opFieldName, resourcesName);

        transformation.extendMethod(TransformConstants.SETUP_RENDER_SIGNATURE, body);

        // Registering the phase makes setup render run for this component even if it declared no
        // such method.
        model.addRenderPhase(SetupRender.class);
    }

    protected void handleAsset(Inclusions inclusions) {
        // A copy is included per render so later transforms of it do not alter the shared instance
        // held by the operation.
        this.closureRenderSupport.include(new Inclusions(inclusions));
    }
}
