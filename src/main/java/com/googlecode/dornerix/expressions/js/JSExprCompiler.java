/*
 * Compiles a textual security expression into an Operation by running it as JavaScript. A fresh
 * configuration builder gets the preparator's function definitions and then the statement expr =
 * <expression>. The built configuration's expr variable is read back as an OperationDefenition
 * bean and handed to the structure processor. Each compile call creates its own builder, so
 * compilations share no script state.
 */
package com.googlecode.dornerix.expressions.js;

import com.googlecode.dornerix.expressions.CompileException;
import com.googlecode.dornerix.expressions.ExprCompiler;
import com.googlecode.dornerix.expressions.ExprStructureProcessor;
import com.googlecode.dornerix.expressions.Operation;
import com.googlecode.dornerix.expressions.internal.OperationDefenition;

import name.evnevan.defense.Defense;
import name.evnevan.jsconfiguration.Configuration;
import name.evnevan.jsconfiguration.ConfigurationBuilder;

public class JSExprCompiler implements ExprCompiler {
    
    /**
     * Name of the script variable that receives the expression result and is later read back as
     * the bean path.
     */
    private static final String EXPR = "expr";
    
    private final ExprStructureProcessor processor;
    
    private final JSExprCompilePreparator preparator;

    public JSExprCompiler(ExprStructureProcessor processor,
            JSExprCompilePreparator preparator) {
        Defense.notNull(processor, "processor");
        Defense.notNull(preparator, "preparator");
        this.processor = processor;
        this.preparator = preparator;
    }

    @Override
    public Operation compile(String expression) throws CompileException {
       // the expression is assigned to a JS variable and then read back as a bean
       String toCompile = EXPR + " = " + expression;
       ConfigurationBuilder cb = ConfigurationBuilder.create();
       preparator.prepare(cb);
       cb.addStringResource(toCompile);
       // A CompileException, for example from the processor, is rethrown unchanged so its message
       // is not wrapped twice. Any other build or bean-mapping failure is wrapped together with
       // the source expression text.
       try {
           return compile(cb.build(), EXPR);
       } catch (CompileException ce) {
           throw ce;
       } catch (Exception e) {
           throw new CompileException(String.format("Error compile expression '%s'", expression), e);
       }       
    }

    /**
     * Entry point for an already built configuration, where path names the variable holding the
     * structure; the single-argument compile calls it with path "expr".
     */
    public Operation compile(Configuration configuration, String path)
            throws CompileException {
        Defense.notNull(configuration, "configuration");
        Defense.notNull(path, "path");
        OperationDefenition struct = configuration.getBean(OperationDefenition.class, path);
        return processor.process(struct);
    }

}
