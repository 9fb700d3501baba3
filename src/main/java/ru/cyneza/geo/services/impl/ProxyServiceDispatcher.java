/*
 * Tapestry dispatcher that forwards POST requests at /proxy/<name> to the URL configured under
 * that name and writes the remote response back. The constructor builds the name-to-URL map from
 * the configuration entries. dispatch matches the path and answers unknown names and non-POST
 * methods with a short HTML message. Otherwise it posts the request's parameters upstream with
 * commons HttpClient, then copies the upstream headers and body into the servlet response.
 */
package ru.cyneza.geo.services.impl;

import com.googlecode.telvelix.CollectionFactory;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.tapestry5.services.Dispatcher;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.RequestGlobals;
import org.apache.tapestry5.services.Response;

public class ProxyServiceDispatcher implements Dispatcher {

    private static final String PATH = "/proxy";

    /**
     * Maps each configured service name to its target URL.
     */
    private final Map<String, String> paths = CollectionFactory.newMap();
    private final Pattern pattern = Pattern.compile("^/proxy/(.*)$");
    private final RequestGlobals requestGlobals;

    public ProxyServiceDispatcher(
            final RequestGlobals requestGlobals,
            final Collection<ProxyServiceDispatcherConfiguration> configuration) {

        this.requestGlobals = requestGlobals;

        // Names are map keys, so a later entry with the same name replaces the URL of an earlier
        // one.
        for (ProxyServiceDispatcherConfiguration config : configuration) {
            paths.put(config.getName(), config.getUrl());
        }
    }

    public boolean dispatch(final Request request, final Response response) throws IOException {
        String path = request.getPath();

        Matcher matcher = pattern.matcher(path);
        // "/proxy/weather" yields the name "weather", and "/proxy/a/b" yields "a/b". "/proxy"
        // without a trailing slash, or "/other", does not match, and returning false leaves the
        // request to other dispatchers.
        if(matcher.find() == false) {
            return false;
        } else {
            final String serviceName = matcher.group(1);
            final String url = paths.get(serviceName);

            // Проверка на пустой url
            if (url == null) {
                HttpServletResponse servletResponse = requestGlobals.getHTTPServletResponse();
                servletResponse.setContentType("text/html");
                // The unknown name is echoed back in HTML, so it is escaped first. Returning true
                // marks the request as handled.
                servletResponse.getWriter().write(String.format("Sorry, service \"%s\" doesn`t exsists.", escapeHtml(serviceName)));
                return true;
            }

            // Проверка на метод запроса. Разрешены только POST запросы.
            if(!"POST".equals(request.getMethod())) {
                HttpServletResponse servletResponse = requestGlobals.getHTTPServletResponse();
                servletResponse.setContentType("text/html");
                servletResponse.getWriter().write("Only POST requests supported");
                return true;
            }

            String responseBody = "";

            HttpClient client = new HttpClient();
            client.getParams().setParameter("http.useragent", "Proxy Service");
            PostMethod method = new PostMethod(url);

            // Сбор параметров из входящего запроса
            for(String parameterName : request.getParameterNames()) {
                // One value is forwarded per parameter name, the one request.getParameter returns.
                method.addParameter(parameterName, request.getParameter(parameterName));
            }
            
            // Any failure of the call becomes the body text through toString instead of
            // propagating. The connection is released in both cases.
            try {
                client.executeMethod(method);
                responseBody = method.getResponseBodyAsString();
            } catch (Exception e) {
                responseBody = e.toString();
            } finally {
                method.releaseConnection();
            }

            // Установка headers из ответа на проксируемый запрос в ответ текущего сервиса
            HttpServletResponse servletResponse = requestGlobals.getHTTPServletResponse();
            servletResponse.setContentType("text/html");
            servletResponse.setCharacterEncoding("UTF-8");
            for(Header header : method.getResponseHeaders()) {
                String headerName = header.getName();
                // The body is written again through the servlet writer as UTF-8 text, so the
                // upstream length and transfer encoding no longer describe it and are not copied.
                if ("Content-Length".equalsIgnoreCase(headerName)
                        || "Transfer-Encoding".equalsIgnoreCase(headerName)) {
                    continue;
                }
                // This runs after setContentType, so an upstream Content-Type header replaces the
                // text/html default.
                servletResponse.setHeader(headerName, header.getValue());
            }
            servletResponse.getWriter().write(responseBody);

            return true;
        }
    }

    /**
     * Maps the five HTML-special characters to entities and copies all others unchanged; for
     * example a"<b> becomes a&quot;&lt;b&gt;.
     */
    private static String escapeHtml(final String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
