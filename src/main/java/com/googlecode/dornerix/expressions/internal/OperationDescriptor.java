package com.googlecode.dornerix.expressions.internal;

/**
 * Immutable pairing of an operation name, its kind and the creator that builds it.
 */
public class OperationDescriptor {
    
    /**
     * Kinds of operation: one without values, one with values, or one composed of sub-operations.
     */
    public enum Type{EMPTY, VALUE, COMPOSITE};

    private final String name;
    private final Type type;
    private final OperationCreator operationCreator;
    
    public OperationDescriptor(String name, Type type, OperationCreator operationCreator) {
        this.name = name;
        this.type = type;
        this.operationCreator =operationCreator;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }
    
    public OperationCreator getOperationCreator() {
        return operationCreator;
    }

}
