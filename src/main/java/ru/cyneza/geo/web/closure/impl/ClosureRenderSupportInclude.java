/*
 * Writes the script tags for the unbundled mode into a container element, in a fixed order. First
 * comes a src tag per regular script, then an inline block setting CLOSURE_NO_DEPS and
 * CLOSURE_BASE_PATH. Next are the Closure base.js, one tag per deps file from the library source,
 * and last an inline block of goog.require calls for the Closure namespaces. The two globals must
 * come before base.js because base.js reads them as it loads. The deps files must come before the
 * require block so each required namespace can be resolved.
 */
package ru.cyneza.geo.web.closure.impl;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

import org.apache.tapestry5.dom.Element;
import org.apache.tapestry5.ioc.services.SymbolSource;
import org.apache.tapestry5.services.AssetSource;
import org.apache.tapestry5.services.RequestGlobals;

import ru.cyneza.geo.web.closure.ClosureLibrarySource;

public class ClosureRenderSupportInclude extends AbstractClosureRenderSupportImpl {

    private final ClosureLibrarySource closureLibrarySource;

    public ClosureRenderSupportInclude(final RequestGlobals requestGlobals,
                                       final AssetSource assetSource, final SymbolSource symbolSource,
                                       final ClosureLibrarySource closureLibrarySource) {
        super(requestGlobals, assetSource, symbolSource);
        this.closureLibrarySource = closureLibrarySource;
    }

    @Override
    protected void updateContainer(Element container) {

        updateContainerWithRegularJS(container);


        Element pathElem = container.element("script", "type", "text/javascript");

        // The base path points at /assets/closure/ under the context path, e.g. context "/app"
        // gives '/app/assets/closure/'.
        pathElem.cdata(String.format(" var CLOSURE_NO_DEPS = true; \n var CLOSURE_BASE_PATH = '%s';\n", getContextPath()
                + "/assets/closure/"));

        container.raw("\n");

        container.element("script", "type", "text/javascript", "src", getContextPath() + "/assets/closure"
                + "/goog/base.js");
        container.raw("\n");

        // deps.js files are emitted in reverse order of the library source
        List<String> paths = Lists.newArrayList(this.closureLibrarySource.getPathsToDepsJs());
        Collections.reverse(paths);
        for (String path : paths) {
            container.element("script", "type", "text/javascript", "src", getContextPath()
                    + ClosureLibraryDispatcher.constructDepsPath(path));
            container.raw("\n");
        }


        updateContainerWithClosureJS(container);
    }

    private void updateContainerWithClosureJS(Element container) {
        List<String> scripts = Lists.newArrayList(getClosureScripts());
        // Requires are emitted in the reverse of the order the scripts were collected, all inside
        // one inline block.
        Collections.reverse(scripts);

        StringBuilder script = new StringBuilder();
        for (String lib : scripts) {
            script.append(String.format("goog.require('%s');\n", lib));
        }

        Element e = container.element("script", "type", "text/javascript");
        e.cdata(script.toString());
        container.raw("\n");
    }

    private void updateContainerWithRegularJS(Element container) {
        // Regular script paths are used as src values unchanged and in their collected order, each
        // as its own tag.
        List<String> scripts = Lists.newArrayList(getRegularScripts());
        for (String script : scripts) {
            container.element("script", "type", "text/javascript", "src", script);
            container.raw("\n");
        }
    }
}
