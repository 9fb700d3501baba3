/*
 * A serializable navigation entry that pairs an internal page name with a display label, adds an
 * optional page context and its parameter count, and links to a parent entry so a chain of items
 * can be walked upward to its root. Every constructor and every create factory ends in the
 * five-argument constructor, and the shorter forms pass a null context and a count of 0. The
 * parent, the label and the count can change after construction, but the page name and context
 * cannot.
 */
package ru.cyneza.geo.models;

import java.io.Serializable;

public class NavigationItem implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Null marks the root of a chain, and the two-argument constructor and create overload always
     * leave it null.
     */
    private NavigationItem parent;
    private String pageName;
    private String pageContext;
    private String displayName;
    /**
     * This is 0 unless it is given to the five-argument form or set later, and nothing checks it
     * against pageContext.
     */
    private int pageContextParamCount;

    public NavigationItem(String pageName, String displayName, NavigationItem parent) {
        this(pageName, null, 0, displayName, parent);
    }
    
    public NavigationItem(String pageName, String displayName) {
        this(pageName, null, 0, displayName, null);
    }

    public NavigationItem(String pageName, String pageContext, int pageContextParamCount, String displayName, NavigationItem parent) {
        this.pageName = pageName;
        this.pageContext = pageContext;
        this.pageContextParamCount = pageContextParamCount;
        this.displayName = displayName;
        this.parent = parent;
    }

    public static NavigationItem create(String pageName, String displayName, NavigationItem parent) {
        return new NavigationItem(pageName, displayName, parent);
    }
    
    public static NavigationItem create(String pageName, String displayName) {
        return new NavigationItem(pageName, displayName);
    }
    
    public static NavigationItem create(String pageName, String pageContext, int pageContextParamCount, String displayName, NavigationItem parent) {
        return new NavigationItem(pageName, pageContext, pageContextParamCount, displayName, parent);
    }

    public NavigationItem getParent() {
        return parent;
    }

    public void setParent(NavigationItem parent) {
        this.parent = parent;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageContext() {
        return pageContext;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setPageContextParamCount(int pageContextParamCount) {
        this.pageContextParamCount = pageContextParamCount;
    }

    public int getPageContextParamCount() {
        return pageContextParamCount;
    }
}
