/*
 * Render support for combined-script mode. Instead of listing scripts, it stores all the gathered
 * inclusions in the InclusionsHolder under a new key. It then adds a single script tag that points
 * at the virtual asset for that key.
 */
package ru.cyneza.geo.web.closure.impl;

import org.apache.tapestry5.dom.Element;
import org.apache.tapestry5.ioc.services.SymbolSource;
import org.apache.tapestry5.services.AssetSource;
import org.apache.tapestry5.services.RequestGlobals;

import ru.cyneza.geo.web.closure.ClosureModule;
import ru.cyneza.geo.web.closure.InclusionsHolder;

public class ClosureRenderSupportCompile extends
    AbstractClosureRenderSupportImpl {

  private final String fullAssetPrefix;
  private final InclusionsHolder inclusionsHolder;

  public ClosureRenderSupportCompile(RequestGlobals requestGlobals,
      AssetSource assetSource, SymbolSource symbolSource,
      InclusionsHolder inclusionsHolder) {
    super(requestGlobals, assetSource, symbolSource);
    this.inclusionsHolder = inclusionsHolder;
    // The context path is read once here, so the instance is tied to the current request.
    fullAssetPrefix = getContextPath() + "/assets/";
  }

  @Override
  protected void updateContainer(Element container) {
    String prefix = "closure_gen_";
    String key = inclusionsHolder.set(prefix, getInclusions());
    // For example, context '/app' and key K give '/app/assets/closure-virtual/K.js?stamp=...'; the
    // stamp sits in the query string, not in the request path.
    String virtualURL =
        fullAssetPrefix + ClosureModule.VIRTUAL_ASSET_PATH + key + ".js"
            + "?stamp=" + ClosureModule.VIRTUAL_ASSET_STAMP;
    // Appended as the last child of head.
    container.element(
        "script",
        "type", "text/javascript",
        "src", virtualURL);
  }
}
