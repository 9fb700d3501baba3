/*
 * Wires Closure JavaScript support into Tapestry IoC. It binds the library source and the
 * inclusions holder, and it registers a component-class worker. It also adds a markup renderer
 * filter that gathers script inclusions while a page renders and writes them into the head
 * afterwards. The COMBINE_SCRIPTS symbol picks the mode in two places at once: the render support
 * that each page gets, and the dispatcher that serves the scripts. PRODUCTION_MODE separately
 * chooses between the plain and the debug virtual-asset streamer.
 */
package ru.cyneza.geo.web.closure;

import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.SymbolConstants;
import org.apache.tapestry5.internal.services.AssetResourceLocator;
import org.apache.tapestry5.internal.services.ResourceCache;
import org.apache.tapestry5.internal.services.VirtualAssetStreamer;
import org.apache.tapestry5.ioc.OrderedConfiguration;
import org.apache.tapestry5.ioc.ServiceBinder;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.ioc.annotations.Symbol;
import org.apache.tapestry5.ioc.services.SymbolSource;
import org.apache.tapestry5.services.AssetSource;
import org.apache.tapestry5.services.ComponentClassTransformWorker;
import org.apache.tapestry5.services.Dispatcher;
import org.apache.tapestry5.services.Environment;
import org.apache.tapestry5.services.EnvironmentalShadowBuilder;
import org.apache.tapestry5.services.MarkupRenderer;
import org.apache.tapestry5.services.MarkupRendererFilter;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.RequestGlobals;
import org.apache.tapestry5.services.Response;
import org.apache.tapestry5.services.ResponseCompressionAnalyzer;

import ru.cyneza.geo.web.closure.impl.ClosureLibraryDispatcher;
import ru.cyneza.geo.web.closure.impl.ClosureLibrarySourceImpl;
import ru.cyneza.geo.web.closure.impl.ClosureLibraryStreamer;
import ru.cyneza.geo.web.closure.impl.ClosureRenderSupportCompile;
import ru.cyneza.geo.web.closure.impl.ClosureRenderSupportInclude;
import ru.cyneza.geo.web.closure.impl.ClosureVirtualAssetDispatcher;
import ru.cyneza.geo.web.closure.impl.ClosureVirtualAssetStreamer;
import ru.cyneza.geo.web.closure.impl.ClosureVirtualAssetStreamerDebug;
import ru.cyneza.geo.web.closure.impl.IncludeClosureJavaScriptWorker;
import ru.cyneza.geo.web.closure.impl.InclusionsHolderImpl;

public class ClosureModule {
  
  public static final String VIRTUAL_ASSET_PATH = "closure-virtual/";
  /**
   * Computed once when the class loads, so it stays the same for the life of the JVM and differs
   * after each restart, which changes the combined script's URL.
   */
  public static final String VIRTUAL_ASSET_STAMP =
      String.format("%d", System.currentTimeMillis());
  public static final String CLOSURE_DEVELOPMENT_PATH = "closure/";
  /**
   * Symbol names for the compiler, Jython and calcdeps locations; their values come from the
   * application's symbol configuration and are read only by buildClosureVirtualAssetDispatcher.
   */
  public static final String COMPILER_PATH =
      "closure-tapestry.compiler_path";
  public static final String JYTHON_PATH =
      "closure-tapestry.jython_path";
  public static final String CALCDEPS_PATH =
      "closure-tapestry.cacldeps_path";
  /**
   * Symbol whose value becomes the asset path of the 'goog' library.
   */
  public static final String CLOSURE_ASSET = 
      "closure-tapestry.closure_asset";

  /**
   * ClosureLibrarySourceImpl receives the ordered ClosureLibrary contributions as its constructor
   * list.
   */
  public static void bind(ServiceBinder binder) {
    binder.bind(ClosureLibrarySource.class, ClosureLibrarySourceImpl.class);
    binder.bind(InclusionsHolder.class, InclusionsHolderImpl.class);
  }
  
  public static void contributeClosureLibrarySource(
      OrderedConfiguration<ClosureLibrary> configuration,
      @Symbol(CLOSURE_ASSET)
      String closureAsset) {
    // The symbol's value must end in '/', or the ClosureLibrary constructor throws when the
    // configuration is built; the 'goog/' prefix also makes getPathsToDepsJs yield 'goog/deps.js'.
    configuration.add("goog", new ClosureLibrary(closureAsset, "goog/"));
  }
  
  public static void contributeComponentClassTransformWorker(
      OrderedConfiguration<ComponentClassTransformWorker> configuration) {
    // Placed after Tapestry's IncludeJavaScriptLibrary worker in the class transformation chain.
    configuration.addInstance("IncludeClosureJavaScript",
        IncludeClosureJavaScriptWorker.class,
        "after:IncludeJavaScriptLibrary");
  }
  
  public ClosureRenderSupport buildClosureRenderSupport(
      EnvironmentalShadowBuilder environmentalBuilder) {
    // Returns a shadow that forwards each call to the ClosureRenderSupport currently pushed onto
    // the Environment, so it only works while the filter below has one pushed.
    return environmentalBuilder.build(ClosureRenderSupport.class);
  }
  
  public void contributeMarkupRenderer(
      OrderedConfiguration<MarkupRendererFilter> configuration,
      final Environment environment,
      final RequestGlobals requestGlobals,
      final InclusionsHolder inclusionsHolder,
      final AssetSource assetSource,
      final SymbolSource symbolSource,
      final ClosureLibrarySource closureLibrarySource,
      @Symbol(SymbolConstants.COMBINE_SCRIPTS)
      final boolean combineScripts) {
    MarkupRendererFilter injectClosureJavaScript =
        new MarkupRendererFilter() {
          @Override
          public void renderMarkup(MarkupWriter writer, MarkupRenderer renderer) {
            // A fresh support object is created for each render, so inclusions gathered for one
            // page never mix with another's.
            ClosureRenderSupport closureRenderSupport = null;
            if (combineScripts) {
              closureRenderSupport =
                  new ClosureRenderSupportCompile(requestGlobals, assetSource,
                      symbolSource, inclusionsHolder);
            } else {
              closureRenderSupport =
                  new ClosureRenderSupportInclude(requestGlobals,
                      assetSource, symbolSource, closureLibrarySource);
            }
            // The push must come before rendering so that components reach this object through the
            // shadow. updateDocument runs only after renderMarkup returns, because only then does
            // the document hold the full markup and all inclusions.
            environment.push(ClosureRenderSupport.class, closureRenderSupport);
            renderer.renderMarkup(writer);
            environment.pop(ClosureRenderSupport.class);
            closureRenderSupport.updateDocument(writer.getDocument());
          }
        };
    // Ordered after the default stylesheet filter in the MarkupRenderer pipeline.
    configuration.add("InjectClosureJavaScript", injectClosureJavaScript,
        "after:InjectDefaultStyleheet");
  }
  
  public ClosureVirtualAssetDispatcher buildClosureVirtualAssetDispatcher(
      ResourceCache cache,
      ResourceCache resourceCache,
      ResponseCompressionAnalyzer compressionAnalyzer,
      AssetResourceLocator resourceLocator,
      Request request,
      Response response,
      AssetSource assetSource,
      ClosureLibrarySource closureLibrarySource,
      InclusionsHolder inclusionsHolder,
      @Inject
      @Symbol(COMPILER_PATH)
      String compilerPath,
      @Inject
      @Symbol(JYTHON_PATH)
      String jythonPath,
      @Inject
      @Symbol(CALCDEPS_PATH)
      String cacldepsPath,
      @Symbol(SymbolConstants.PRODUCTION_MODE)
      boolean productionMode) {
    // Both branches pass the same arguments; the debug class is a subtype of
    // ClosureVirtualAssetStreamer and is used whenever production mode is off.
    ClosureVirtualAssetStreamer streamer;
    if (productionMode) {
      streamer =
          new ClosureVirtualAssetStreamer(compressionAnalyzer, request, response,
              closureLibrarySource, inclusionsHolder, assetSource, compilerPath,
              jythonPath, cacldepsPath);
    } else {
      streamer =
          new ClosureVirtualAssetStreamerDebug(compressionAnalyzer, request,
              response, closureLibrarySource, inclusionsHolder,
              assetSource, compilerPath, jythonPath, cacldepsPath);
    }
    // Registered on the resource cache so that the streamer is told when cached resources are
    // invalidated.
    cache.addInvalidationListener(streamer);
    return new ClosureVirtualAssetDispatcher(streamer);
  }
  
  /**
   * Builds the dispatcher that serves single Closure library files, used when scripts are not
   * combined.
   */
  public ClosureLibraryDispatcher buildClosureLibraryDispatcher(
      Response response,
      ClosureLibrarySource closureLibrarySource,
      AssetSource assetSource) {
    VirtualAssetStreamer streamer =
        new ClosureLibraryStreamer(response, closureLibrarySource, assetSource);
    return new ClosureLibraryDispatcher(streamer);
  }
  
  public static void contributeMasterDispatcher(
      @Symbol(SymbolConstants.COMBINE_SCRIPTS)
      boolean combineScripts,
      OrderedConfiguration<Dispatcher> configuration,
      ClosureVirtualAssetDispatcher closureVirtualAssetDispatcher,
      ClosureLibraryDispatcher closureLibraryDispatcher) {
    // Only one dispatcher is registered, and the choice matches the render support chosen with the
    // same symbol in contributeMarkupRenderer. Either one is placed before Tapestry's Asset
    // dispatcher, so it sees requests first.
    if (combineScripts) {
      configuration.add("ClosureVirtualAsset", closureVirtualAssetDispatcher,
          "before:Asset");
    } else {
      configuration.add("ClosureLibraryDispatcher", closureLibraryDispatcher,
          "before:Asset");
    }
  }
}
