/*
 * Calls remote service methods over HTTP POST. executeMethod builds the method URL from the
 * current base URL, sends the parameters as one UTF-8 form field named json, and wraps the
 * response body. Each call uses a new HttpClient. Any failure, including a status other than 200,
 * is logged and gives a ServiceObject with null JSON, so callers get no exception.
 */
package ru.pellatec.webservice.services.impl;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.pellatec.webservice.ServiceObject;
import ru.pellatec.webservice.services.JSONQueryBilder;
import ru.pellatec.webservice.services.WebServiceClient;

public class WebServiceClientImpl implements WebServiceClient {

  private static final Logger logger = LoggerFactory.getLogger(WebServiceClientImpl.class);

  private JSONQueryBilder queryBuilder;

  private String serviceUrl;

  public WebServiceClientImpl(String serviceUrl) {
    this.serviceUrl = serviceUrl;
    this.queryBuilder = new JSONQueryBilder();
  }

  @Override
  public ServiceObject executeMethod(String methodName, Object... params) {
    String methodQuery = this.queryBuilder.buildQuery(this.serviceUrl, methodName);

    PostMethod postMethod = new PostMethod(methodQuery);
    postMethod.getParams().setContentCharset("utf-8");
    try {
      // params is null only when a caller passes null explicitly; a call with no arguments still
      // sends {jsonParams: []}.
      if (params != null) {
        postMethod.addParameter("json", this.queryBuilder.bulidParamsJson(params));
      }
      String responseJson = getResponse(postMethod);
      return new ServiceObject(responseJson);
    } catch (HttpException e) {
      logger.error("Can't get response from sessionService. " + e.getMessage());
    } catch (IOException e) {
      logger.error("IO exception while requesting sessionService from WebServiceClient. " + e.getMessage());
    } finally {
      // Runs on both success and failure, so the connection is always given back.
      postMethod.releaseConnection();
    }

    // Reached only after a caught failure; its null JSON makes to() return null.
    return new ServiceObject();
  }

  @Override
  public void setServiceUrl(String serviceUrl) {
    this.serviceUrl = serviceUrl;
  }

  private String getResponse(PostMethod postMethod) throws HttpException, IOException {
    HttpClient client = new HttpClient();

    int status = client.executeMethod(postMethod);
    // A non-200 status becomes an HttpException, which executeMethod logs like a transport error.
    if (status != 200) throw new HttpException("Service return bad status " + status);

    return postMethod.getResponseBodyAsString();
  }

}
