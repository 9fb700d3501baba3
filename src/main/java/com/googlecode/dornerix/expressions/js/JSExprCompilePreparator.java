/*
 * Adds to a JavaScript configuration builder the base script expressions.js, then one generated
 * JavaScript function per operation descriptor, so that an expression written as nested calls
 * evaluates to a tree of plain objects. Each generated function returns an object holding the
 * operation name and, depending on the descriptor type, its call arguments as values, its call
 * arguments as children, or nothing else. prepare must run before the expression itself is added,
 * because the expression calls these functions.
 */
package com.googlecode.dornerix.expressions.js;

import com.googlecode.dornerix.expressions.CompileException;
import com.googlecode.dornerix.expressions.OperationDescriptorSource;
import com.googlecode.dornerix.expressions.internal.OperationDescriptor;

import name.evnevan.defense.Defense;
import name.evnevan.jsconfiguration.ConfigurationBuilder;

public class JSExprCompilePreparator {
    
    private final OperationDescriptorSource descriptorSource;

    public JSExprCompilePreparator(OperationDescriptorSource descriptorSource) {
        Defense.notNull(descriptorSource, "descriptorSource");
        this.descriptorSource = descriptorSource;
    }
    
    /**
     * The base script is added before the generated definitions, which call toArr but never define
     * it. A descriptor of an unsupported type throws CompileException, but the definitions already
     * added stay in the builder.
     */
    public void prepare(ConfigurationBuilder configurationBuilder) throws CompileException {
        Defense.notNull(configurationBuilder, "configurationBuilder");
        configurationBuilder.addStreamResource(this.getClass().getResourceAsStream("expressions.js"));
        String def;
        for (OperationDescriptor d : descriptorSource.getDescriptors()) {
            if (OperationDescriptor.Type.VALUE.equals(d.getType())) {                
                // Example: a VALUE descriptor named roles yields function roles() { return {
                // 'name' : 'roles', 'values' : toArr(arguments)};}. The %1$s placeholder reuses
                // the single name argument in both places, and the name goes in unescaped, so it
                // must be a valid JavaScript identifier.
                def = String.format("function %1$s() { return { 'name' : '%1$s', 'values' : toArr(arguments)};}\n", d.getName());                
            } else if (OperationDescriptor.Type.COMPOSITE.equals(d.getType())) {
                def =  String.format("function %1$s() { return { 'name' : '%1$s', 'children' : toArr(arguments)};}\n", d.getName());                          
            } else if (OperationDescriptor.Type.EMPTY.equals(d.getType())) {
                def =  String.format("function %1$s() { return { 'name' : '%1$s'};}\n", d.getName());
            } else {
                throw new CompileException(String.format("Operation descriptor type %s not supported", d.getType()));
            } 
            configurationBuilder.addStringResource(def);
        }        
    }

}
