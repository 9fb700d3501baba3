/*
 * Holds the array of URL mappings that the script configuration supplies as a bean.
 */
package com.googlecode.dornerix.urlchecker.js.internal;

public class URLMappingSource {
    private URLMapping[] mapping;

    public void setMapping(URLMapping[] mapping) {
        this.mapping = mapping;
    }

    public URLMapping[] getMapping() {
        return mapping;
    }
}
