/*
 * Base Dispatcher that claims any request whose path starts with a prefix given by the subclass,
 * and passes the rest of the path to a VirtualAssetStreamer.
 */
package ru.cyneza.geo.web.closure.impl;

import java.io.IOException;

import org.apache.tapestry5.internal.services.VirtualAssetStreamer;
import org.apache.tapestry5.services.Dispatcher;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.Response;

public abstract class AbstractDispatcher implements Dispatcher {
  private final VirtualAssetStreamer streamer;
  private final boolean removeExtension;

  public AbstractDispatcher(VirtualAssetStreamer streamer) {
    this(streamer, true);
  }

  public AbstractDispatcher(VirtualAssetStreamer streamer,
      boolean removeExtension) {
    this.streamer = streamer;
    this.removeExtension = removeExtension;
  }

  @Override
  public boolean dispatch(Request request, Response response)
      throws IOException {
    String path = request.getPath();
    // Returning false lets the next dispatcher in the chain handle the request.
    if (!path.startsWith(getPathPrefix())) {
      return false;
    }
    String fileName = path.substring(getPathPrefix().length());
    String clientData;
    if (removeExtension) {
      // Text after the last dot is dropped, so 'a.b.js' gives 'a.b'; a name with no dot makes
      // substring throw StringIndexOutOfBoundsException.
      int dotx = fileName.lastIndexOf('.');
      clientData = fileName.substring(0, dotx);
    } else {
      clientData = fileName;
    }
    streamer.streamVirtualAsset(clientData);
    return true;
  }

  public abstract String getPathPrefix();

}
