/*
 * Serves a single Closure library file. The requested path is matched to a library by prefix and
 * mapped onto that library's asset path. The file is then loaded fully into memory and written to
 * the response as text/javascript. An unmatched library, a path with a '..' segment or a missing
 * resource each raise an HTTP 404.
 */
package ru.cyneza.geo.web.closure.impl;

import com.googlecode.melnetec.utils.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.tapestry5.internal.services.VirtualAssetStreamer;
import org.apache.tapestry5.ioc.Resource;
import org.apache.tapestry5.services.AssetSource;
import org.apache.tapestry5.services.Response;

import ru.cyneza.geo.web.closure.ClosureLibrary;
import ru.cyneza.geo.web.closure.ClosureLibrarySource;

public class ClosureLibraryStreamer implements VirtualAssetStreamer {
  private final Response response;
  private final ClosureLibrarySource closureLibrarySource;
  private final AssetSource assetSource;

  public ClosureLibraryStreamer(Response response,
      ClosureLibrarySource closureLibrarySource, AssetSource assetSource) {
    this.response = response;
    this.closureLibrarySource = closureLibrarySource;
    this.assetSource = assetSource;
  }

  @Override
  public void streamVirtualAsset(String clientData) throws IOException {
    // The whole file is buffered before the response stream opens, so a 404 is raised before any
    // output is written.
    ByteArrayOutputStream stream = getVirtualStream(clientData);
    OutputStream output = response.getOutputStream("text/javascript");
    stream.writeTo(output);
    output.close();
  }

  /**
   * The first match in configuration order wins, and an empty prefix matches every path.
   */
  private ClosureLibrary findLibrary(String path) {
    for (ClosureLibrary lib : closureLibrarySource.getLibsPrefixs()) {
      if (path.startsWith(lib.getLibPrefix())) {
        return lib;
      }
    }
    return null;
  }

  private ByteArrayOutputStream getVirtualStream(String clientData)
      throws IOException {
    ClosureLibrary lib = findLibrary(clientData);
    // A path without a known prefix is retried under goog, so 'base.js' becomes 'goog/base.js'.
    if (lib == null) {
      clientData = "goog/" + clientData;
      lib = findLibrary(clientData);
    }
    if (lib == null) {
      throw new HttpException(404);
    }
    // For example, 'goog/array/array.js' with prefix 'goog/' leaves 'array/array.js', which is
    // appended to the library's asset path.
    String path = clientData.substring(lib.getLibPrefix().length());
    if (hasParentSegment(path)) {
      throw new HttpException(404);
    }
    Resource resource = assetSource.resourceForPath(lib.getAssetPath() + path);
    if (!resource.exists()) {
      throw new HttpException(404);
    }
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    InputStream input = resource.openStream();
    try {
      IOUtils.copy(input, output);
    } finally {
      input.close();
    }
    return output;
  }

  private static boolean hasParentSegment(String path) {
    // Splits on both '/' and '\' so that '..' is caught with either separator.
    for (String segment : path.split("[/\\\\]")) {
      if (segment.equals("..")) {
        return true;
      }
    }
    return false;
  }

}
