/*
 * Turns fixed path templates into Tapestry assets once, at construction, by expanding symbols
 * through SymbolSource and resolving each path through AssetSource, and keeps the results as
 * unmodifiable lists. The script stack is copied for each call and gets the locale-dependent
 * messages script appended, while the stylesheet stack is returned as built.
 */
package ru.cyneza.geo.services.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.tapestry5.Asset;
import org.apache.tapestry5.ioc.services.SymbolSource;
import org.apache.tapestry5.ioc.services.ThreadLocale;
import org.apache.tapestry5.services.AssetSource;
import org.apache.tapestry5.services.ClientInfrastructure;

/**
 * Scripts and stylesheets every page with client scripting gets: Prototype, Scriptaculous and the
 * Tapestry library with its messages in the current locale, and Tapestry's default stylesheet;
 * the Blackbird debug console is left out.
 */
public class ClientInfrastructureImpl implements ClientInfrastructure {

    private static final String[] JAVASCRIPT = {
            "${tapestry.scriptaculous}/prototype.js",
            "${tapestry.scriptaculous}/scriptaculous.js",
            "${tapestry.scriptaculous}/effects.js",
            "org/apache/tapestry5/tapestry.js" };

    private static final String[] STYLESHEET = { "${tapestry.default-stylesheet}" };

    private final SymbolSource symbolSource;
    private final AssetSource assetSource;
    private final ThreadLocale threadLocale;
    private final List<Asset> javascriptStack;
    private final List<Asset> stylesheetStack;

    public ClientInfrastructureImpl(SymbolSource symbolSource, AssetSource assetSource, ThreadLocale threadLocale) {
        this.symbolSource = symbolSource;
        this.assetSource = assetSource;
        this.threadLocale = threadLocale;
        // The three services must be assigned before these calls, because toAssets uses
        // assetSource and symbolSource.
        javascriptStack = toAssets(JAVASCRIPT);
        stylesheetStack = toAssets(STYLESHEET);
    }

    private List<Asset> toAssets(String[] paths) {
        List<Asset> assets = new ArrayList<Asset>(paths.length);
        for (String path : paths) {
            // Symbols such as ${tapestry.scriptaculous} are expanded first, so the asset source
            // receives the configured folder followed by /prototype.js.
            assets.add(assetSource.getAsset(null, symbolSource.expandSymbols(path), null));
        }
        return Collections.unmodifiableList(assets);
    }

    @Override
    public List<Asset> getJavascriptStack() {
        // A fresh copy is made on each call because the messages asset depends on the current
        // thread's locale and cannot go into the shared, unmodifiable list.
        List<Asset> result = new ArrayList<Asset>(javascriptStack);
        result.add(assetSource.getAsset(null, "org/apache/tapestry5/tapestry-messages.js", threadLocale.getLocale()));
        return result;
    }

    @Override
    public List<Asset> getStylesheetStack() {
        return stylesheetStack;
    }
}
