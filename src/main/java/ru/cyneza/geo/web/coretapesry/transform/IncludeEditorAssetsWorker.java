/*
 * Class transformation worker for page or component classes marked with @IncludeEditorAssets. For
 * such a class it hands two lists of rich-text editor asset paths to the inherited
 * addOperationForAssetPaths. Each list comes with an action that decides how each asset is
 * emitted: stylesheets as link tags and scripts as script links, both through the shared
 * RenderSupport. Classes without the annotation are left untouched.
 */
package ru.cyneza.geo.web.coretapesry.transform;

import org.apache.tapestry5.Asset;
import org.apache.tapestry5.RenderSupport;
import org.apache.tapestry5.ioc.services.SymbolSource;
import org.apache.tapestry5.model.MutableComponentModel;
import org.apache.tapestry5.services.AssetSource;
import org.apache.tapestry5.services.ClassTransformation;

import ru.cyneza.geo.web.coretapesry.annotations.IncludeEditorAssets;

public class IncludeEditorAssetsWorker extends AbstractIncludeAssetWorker {
    private final RenderSupport renderSupport;

    private final HandleAssetAction cssAction = new HandleAssetAction() {
        @Override
        public void handleAsset(Asset asset) {
            // Passing null for media leaves the stylesheet link without a media attribute.
            renderSupport.addStylesheetLink(asset, null);
        }
    };
    private final HandleAssetAction jsAction = new HandleAssetAction() {
        @Override
        public void handleAsset(Asset asset) {
            renderSupport.addScriptLink(asset);
        }
    };
    
    public IncludeEditorAssetsWorker(AssetSource assetSource, SymbolSource symbolSource,
            RenderSupport renderSupport) {
        super(assetSource, symbolSource);
        this.renderSupport = renderSupport;
    }

    public void transform(final ClassTransformation transformation, MutableComponentModel model) {
        IncludeEditorAssets annotation = transformation.getAnnotation(IncludeEditorAssets.class);
        // Only annotated classes get the extra assets; every other class returns here with no
        // operation added.
        if (annotation == null) {
            return;
        }

        // The paths carry the classpath: prefix, so they are resolved from the classpath through
        // the AssetSource passed to the base class.
        addOperationForAssetPaths(transformation, model, cssAction, new String[] {
                "classpath:js/closure/goog/css/common.css",
                "classpath:js/closure/goog/css/editortoolbar.css",
                "classpath:js/closure/goog/css/dialog.css",
                "classpath:js/closure/goog/css/button.css",
                "classpath:js/closure/goog/css/menus.css",
                "classpath:js/closure/goog/css/palette.css",
                "classpath:js/closure/goog/css/toolbar.css",
                "classpath:js/rs-closure/ui/richeditor.css",
                "classpath:js/closure/goog/css/linkbutton.css",
                "classpath:js/closure/goog/css/colormenubutton.css",
                "classpath:js/closure/goog/css/palette.css",
                "classpath:js/closure/goog/css/colorpalette.css"

        });

        // The scripts are handed over in the order listed, with the Closure base.js ahead of the
        // two editor files.
        addOperationForAssetPaths(transformation, model, jsAction, new String[] {
                "classpath:js/closure/goog/base.js",
                "classpath:js/editor_h.js",
                "classpath:js/editor.js"});
    }
}
