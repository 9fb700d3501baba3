/*
 * Builds an Operation tree from an OperationDefenition tree. For each node it finds the descriptor
 * whose name matches, runs every configured validator on the node's values, builds the children
 * recursively, and passes the values and built children to that descriptor's creator. A null or
 * unknown name anywhere in the tree aborts the whole compilation with CompileException.
 */
package com.googlecode.dornerix.expressions.internal;

import com.googlecode.dornerix.expressions.CompileException;
import com.googlecode.dornerix.expressions.ExprStructureProcessor;
import com.googlecode.dornerix.expressions.ExprValidator;
import com.googlecode.dornerix.expressions.ExprValidatorsSource;
import com.googlecode.dornerix.expressions.Operation;
import com.googlecode.dornerix.expressions.OperationDescriptorSource;

import name.evnevan.defense.Defense;

public class ExprStructureProcessorImpl implements ExprStructureProcessor {

    /**
     * A single shared zero-length array is returned for leaf nodes, so creators receive an empty
     * array and never null.
     */
    private static final Operation[] EMPTY_OPERATIONS = new Operation[0];
    
    private final OperationDescriptorSource descriptorSource;
    private final ExprValidatorsSource validatorsSource;
    
    public ExprStructureProcessorImpl(OperationDescriptorSource descriptorSource,
            ExprValidatorsSource validatorsSource) {
        Defense.notNull(descriptorSource, "descriptorSource");
        Defense.notNull(validatorsSource, "validatorsSource");
        this.descriptorSource = descriptorSource;
        this.validatorsSource = validatorsSource;
    }

    @Override
    public Operation process(OperationDefenition structure) throws CompileException {
        String opName = structure.getName();
        if (opName == null) {
            throw new CompileException("Operations type can not be null");
        }
        // The first descriptor whose name matches wins, so any later descriptor with the same name
        // is never used. The descriptor's Type is not consulted here.
        for (OperationDescriptor d: descriptorSource.getDescriptors()) {
            if (opName.equals(d.getName())) {
                validate(structure, opName);
                // Validation of this node runs before its children are built, because
                // getSubOperations is evaluated as an argument. For example, in and(roles, login)
                // the and node is validated, then roles and login are built in turn, and only then
                // is the and creator called.
                return d.getOperationCreator().create(structure.getValues(), getSubOperations(structure));
            }
        }
        throw new CompileException(String.format("Operation type %s not supported", opName));
    }
    
    /**
     * A node with null children is treated as a leaf. The recursion goes as deep as the tree, and
     * a CompileException from any child propagates unchanged.
     */
    private Operation[] getSubOperations(OperationDefenition od) throws CompileException {
        OperationDefenition[] children = od.getChildren();
        if (children == null) {
            return EMPTY_OPERATIONS;
        }
        final int length = children.length;
        Operation[] ops = new Operation[length];
        for (int i = 0; i < length; ++i) {
            OperationDefenition odSub = children[i];
            ops[i] = process(odSub);
        }
        return ops;
    }

    /**
     * Validators receive the node's raw values, which may be null, together with the operation
     * name, and each validator decides what it accepts. They run in list order, and the first one
     * that throws stops the rest.
     */
    private void validate(OperationDefenition structure, String opName) throws CompileException {
        for (ExprValidator validator: validatorsSource.getValidators()) {
            validator.validateValues(structure.getValues(), opName);
        }
    }

}
