/*
 * Serializable node of a page navigation tree. Each node holds a page name, a display name and an
 * optional array of context values. addChild links a child both ways by setting its parent and
 * adding it to this node's hash set. The context array is rendered in two ways: getStringContext
 * builds a comma list of quoted values, and getPageLink joins the values into a slash path after
 * the page name.
 */
package ru.cyneza.geo.models;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class TreeNavigationItem implements Serializable {

    private static final long serialVersionUID = -6737478244247876771L;
    private TreeNavigationItem parent;
    /**
     * This class does not override equals or hashCode, so the HashSet keeps children by object
     * identity, and the same node is stored only once.
     */
    private Set<TreeNavigationItem> childs;
    private String pageName;
    private String pageDisplayName;
    /**
     * May be null, and both renderers allow for that; a null element inside the array makes either
     * renderer throw NullPointerException from toString.
     */
    private Object[] context;

    public TreeNavigationItem(String pageName, String pageDisplayName, Object[] context) {
        this.pageName = pageName;
        this.pageDisplayName = pageDisplayName;
        this.context = context;
        childs = new HashSet<TreeNavigationItem>();
    }

    public TreeNavigationItem(String pageName, String pageDisplayName) {
        this(pageName, pageDisplayName, null);
    }

    public static TreeNavigationItem create(String pageName, String pageDisplayName) {
        return new TreeNavigationItem(pageName, pageDisplayName);
    }

    public static TreeNavigationItem create(String pageName, String pageDisplayName, Object[] context) {
        return new TreeNavigationItem(pageName, pageDisplayName, context);
    }

    /**
     * The child is not removed from the set of any earlier parent, so adding it under a second
     * parent leaves it listed under both, with its parent field pointing to the last one.
     */
    public void addChild(TreeNavigationItem child) {
        child.setParent(this);
        childs.add(child);
    }

    /**
     * For example, context {5, "a"} gives '5','a'; an empty array gives an empty string, while a
     * null array gives null.
     */
    public String getStringContext() {
        if (getContext() == null) {
            return null;
        }
        String result = "";
        for (int i = 0; i < getContext().length; i++) {
            if (i < (getContext().length - 1)) {
                result += "'" + getContext()[i].toString() + "'" + ",";
            } else {
                result += "'" + getContext()[i].toString() + "'";
            }
        }
        return result;
    }

    /**
     * For example, page org with context {5, "a"} gives org/5/a; with a null or empty context the
     * result is org/ with a trailing slash.
     */
    public String getPageLink() {

        String link = getPageName() + "/";
        if (getContext() != null) {
            for (int i = 0; i < getContext().length; i++) {
                if (i < (getContext().length - 1)) {
                    link += getContext()[i].toString() + "/";
                } else {
                    link += getContext()[i].toString();
                }
            }
        }
        return link;
    }

    public TreeNavigationItem getParent() {
        return parent;
    }

    public void setParent(TreeNavigationItem parent) {
        this.parent = parent;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageDisplayName() {
        return pageDisplayName;
    }

    public void setPageDisplayName(String pageDisplayName) {
        this.pageDisplayName = pageDisplayName;
    }

    public Object[] getContext() {
        return context;
    }

    public void setContext(Object[] context) {
        this.context = context;
    }

    /**
     * The set is stored as given; the parent fields of the nodes in it are not updated.
     */
    public void setChilds(Set<TreeNavigationItem> childs) {
        this.childs = childs;
    }

    public Set<TreeNavigationItem> getChilds() {
        return childs;
    }

}
