/*
 * Mutable bean pairing a URL pattern with the rule definition to compile for it. The script
 * configuration fills it through the setters, and both values must be non-null to pass validation.
 */
package com.googlecode.dornerix.urlchecker.js.internal;

import com.googlecode.dornerix.expressions.internal.OperationDefenition;

/**
 * Structure for mapping urls to rules
 * 
 */
public class URLMapping {
    private String url;
    private OperationDefenition rule;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setRule(OperationDefenition rule) {
        this.rule = rule;
    }

    public OperationDefenition getRule() {
        return rule;
    }
}
