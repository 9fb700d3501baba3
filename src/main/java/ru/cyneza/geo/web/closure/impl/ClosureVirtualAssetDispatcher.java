/*
 * Serves requests under the /assets/closure-virtual/ prefix, handing the given streamer to the
 * superclass to do the work.
 */
package ru.cyneza.geo.web.closure.impl;

import org.apache.tapestry5.internal.services.VirtualAssetStreamer;

public class ClosureVirtualAssetDispatcher extends AbstractDispatcher {


    public ClosureVirtualAssetDispatcher(VirtualAssetStreamer streamer) {
        super(streamer);
    }


    @Override
    public String getPathPrefix() {
        return "/assets/closure-virtual/";
    }
}
