/*
 * Base for component class transformation workers that, when a component renders, resolve a set of
 * asset paths and pass each asset to a caller-supplied action. A subclass calls
 * addOperationForAssetPaths while transforming a class. Symbols in the paths are expanded once,
 * and an operation holding the expanded paths is injected as a field. The setup-render method is
 * then extended to call that operation with the component's resources. At render time each path is
 * resolved relative to the component model's base resource and the current locale.
 */
package ru.cyneza.geo.web.coretapesry.transform;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry5.Asset;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.annotations.SetupRender;
import org.apache.tapestry5.internal.services.ComponentResourcesOperation;
import org.apache.tapestry5.ioc.Resource;
import org.apache.tapestry5.ioc.services.SymbolSource;
import org.apache.tapestry5.model.MutableComponentModel;
import org.apache.tapestry5.services.AssetSource;
import org.apache.tapestry5.services.ClassTransformation;
import org.apache.tapestry5.services.ComponentClassTransformWorker;
import org.apache.tapestry5.services.TransformConstants;

/**
 * Base of the workers that include assets into the page: in the setup render phase of the
 * component each path (symbols expanded) is turned into an asset and handed to the action.
 */
public abstract class AbstractIncludeAssetWorker implements ComponentClassTransformWorker {
    private final AssetSource assetSource;
    private final SymbolSource symbolSource;

    public AbstractIncludeAssetWorker(AssetSource assetSource, SymbolSource symbolSource) {
        this.assetSource = assetSource;
        this.symbolSource = symbolSource;
    }

    protected void addOperationForAssetPaths(ClassTransformation transformation, MutableComponentModel model,
            final HandleAssetAction action, String[] assetPaths) {
        final Resource baseResource = model.getBaseResource();
        // Symbols are expanded here, once per transformed component class, not on each render.
        final List<String> paths = new ArrayList<String>(assetPaths.length);
        for (String path : assetPaths) {
            paths.add(symbolSource.expandSymbols(path));
        }

        // One operation serves every instance of the component, so it keeps no state.
        ComponentResourcesOperation operation = new ComponentResourcesOperation() {
            public void perform(ComponentResources resources) {
                for (String path : paths) {
                    // Lookup happens on every render with the current locale, so the asset source
                    // can pick a localized variant per request.
                    Asset asset = assetSource.getAsset(baseResource, path, resources.getLocale());
                    action.handleAsset(asset);
                }
            }
        };

        // The generated code below uses the field name returned here rather than the suggested
        // one.
        String field = transformation.addInjectedField(ComponentResourcesOperation.class, "includeAssets", operation);
        // The injected setup-render code calls the operation with the component's own resources
        // field.
        transformation.extendMethod(TransformConstants.SETUP_RENDER_SIGNATURE,
                String.format("%s.perform(%s);", field, transformation.getResourcesFieldName()));
        // Marks the component as having a setup-render phase so the extended method takes part in
        // rendering.
        model.addRenderPhase(SetupRender.class);
    }
}
