package ru.cyneza.geo.web.coretapesry.transform;

import org.apache.tapestry5.Asset;

/**
 * What to do with each asset found by an include worker (link a stylesheet, add a script).
 */
public interface HandleAssetAction {
    /**
     * Called once per path on each render, in the order the paths were given.
     */
    void handleAsset(Asset asset);
}
