/*
 * Bridges the web framework's dispatch chain to a JSON remoting dispatcher. Each incoming request
 * is handed over as the raw servlet request and response, and the JSON dispatcher decides whether
 * it handles that request. The services it exposes come from the configuration collection given at
 * construction, and all of them sit under one path prefix.
 */
package ru.cyneza.geo.services.impl;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.tapestry5.services.Dispatcher;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.RequestGlobals;
import org.apache.tapestry5.services.Response;

import ru.pellatec.JSONServicesDispatcher;

/**
 * Call remoting JSON services.
 * 
 */
public class RemotingServicesDispatcher implements Dispatcher {

  /**
   * Path prefix under which the JSON dispatcher serves every configured service.
   */
  private static final String PATH = "/services";

  private final JSONServicesDispatcher jsonServicesDispatcher;
  private final RequestGlobals requestGlobals;

  public RemotingServicesDispatcher(RequestGlobals requestGlobals,
      Collection<RemotingServicesDispatcherConfiguration> configuration) {
    jsonServicesDispatcher = new JSONServicesDispatcher(PATH, configuration);
    this.requestGlobals = requestGlobals;
  }

  public boolean dispatch(Request request, Response response)
      throws IOException {
    // The framework Request and Response passed in go unused; the servlet-level objects come from
    // the per-request globals, because the JSON dispatcher works on servlet objects.
    HttpServletRequest servletRequest = requestGlobals.getHTTPServletRequest();
    HttpServletResponse servletResponse = requestGlobals.getHTTPServletResponse();
    // True ends the dispatch chain for this request; false lets the next dispatchers try it.
    return jsonServicesDispatcher.dispatch(servletRequest, servletResponse);
  }

}
