package ru.cyneza.geo.services.impl;

/**
 * One proxied service: requests to /proxy/&lt;name&gt; are posted on to url.
 */
public class ProxyServiceDispatcherConfiguration {

    private final String name;
    private final String url;

    /**
     * name is matched against everything after "/proxy/" in the request path.
     */
    public ProxyServiceDispatcherConfiguration(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
