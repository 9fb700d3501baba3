/*
 * Rewrites the base and script entries of an Inclusions group into URLs the page can use. The
 * server URL and context path are taken from the current request at construction, so an instance
 * belongs to one request. Each script first has a leading ${symbol} replaced, repeatedly. A
 * request:, classpath: or context: prefix is then resolved to a path or an asset URL, and any
 * other script passes through unchanged.
 */
package ru.cyneza.geo.web.closure.impl;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tapestry5.ioc.services.SymbolSource;
import org.apache.tapestry5.services.AssetSource;
import org.apache.tapestry5.services.RequestGlobals;

import ru.cyneza.utils.HTTPUtils;
import ru.cyneza.utils.IO;

public class AbsoluteInclusionsTransformer implements Inclusions.Transform {
  private static final String ASSET_CLASSPATH = "classpath:";
  private static final String ASSET_CONTEXT = "context:";
  private static final String ASSET_REQUEST = "request:";
  /**
   * Matches a whole script that begins with ${name}; group 1 captures the name.
   */
  private static final Pattern SYMBOL =
      Pattern.compile("\\$\\{(.*)\\}.*");
  private final String serverURL;
  private final String contextPath;
  private final AssetSource assetSource;
  private final SymbolSource symbolSource;

  public AbsoluteInclusionsTransformer(RequestGlobals requestGlobals,
      AssetSource assetSource, SymbolSource symbolSource) {
    this.serverURL =
        HTTPUtils.getServerURL(requestGlobals.getHTTPServletRequest())
            .toString();
    this.contextPath = requestGlobals.getRequest().getContextPath();
    this.assetSource = assetSource;
    this.symbolSource = symbolSource;
  }

  @Override
  public String transformBase(String base) {
    // The given base is ignored, and every group receives the server URL as its base.
    return serverURL;
  }

  @Override
  public String transformScript(String script) {
    // Symbols are expanded before the prefix tests, so a symbol whose value starts with
    // 'classpath:' is then resolved as a classpath asset.
    script = transformSymbols(script);
    if (script.startsWith(ASSET_REQUEST)) {
      return transformAssetRequest(script);
    } else if (script.startsWith(ASSET_CLASSPATH)) {
      return transformAssetClasspath(script);
    } else if (script.startsWith(ASSET_CONTEXT)) {
      return transformAssetContext(script);
    } else {
      return script;
    }
  }

  private String transformSymbols(String script) {
    Matcher matcher = SYMBOL.matcher(script);
    if (matcher.matches()) {
      String symbol = matcher.group(1);
      String symbolValue = symbolSource.valueForSymbol(symbol);
      // Example: if symbol lib is 'classpath:js', then '${lib}/a.js' becomes 'classpath:js/a.js',
      // where end(1)+1 skips the closing brace. The recursive call expands any new leading symbol
      // that the value brought in.
      script = symbolValue + script.substring(matcher.end(1) + 1);
      return transformSymbols(script);
    }
    return script;
  }

  private String transformAssetContext(String script) {
    String resourceName = script.substring(ASSET_CONTEXT.length());
    // Resolved for the JVM default locale, not the request's locale.
    return assetSource.getContextAsset(resourceName, Locale.getDefault()).toString();
  }

  private String transformAssetClasspath(String script) {
    String resourceName = script.substring(ASSET_CLASSPATH.length());
    return assetSource.getClasspathAsset(resourceName).toString();
  }

  private String transformAssetRequest(String script) {
    String resourceName = script.substring(ASSET_REQUEST.length());
    // Gives a path relative to the web context, not a full URL, joined by IO.combinePaths with '/'
    // as the separator.
    return IO.combinePaths(contextPath, resourceName, '/');
  }

}
