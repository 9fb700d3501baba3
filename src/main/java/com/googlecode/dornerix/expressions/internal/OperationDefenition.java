/*
 * Mutable node of a compiled expression tree, holding a name, its string values and the child
 * nodes that link it into the tree.
 */
package com.googlecode.dornerix.expressions.internal;

/**
 * Structure of a compiled expression node: operation name, its values and its sub-operations.
 */
public class OperationDefenition {
    private String name;
    private String[] values;
    private OperationDefenition[] children;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String[] getValues() {
        return values;
    }

    /**
     * The setters keep the given arrays themselves, so later changes to those arrays show through
     * the getters.
     */
    public void setValues(String[] values) {
        this.values = values;
    }

    public OperationDefenition[] getChildren() {
        return children;
    }

    public void setChildren(OperationDefenition[] children) {
        this.children = children;
    }
}
