/*
 * Builds URL interceptor descriptors from script configuration. A builder is primed by the
 * expression preparator, then given a bundled support script and every contributed resource, and
 * is asked for the URLMappingSource bean named "urls". After validation, the structure processor
 * compiles each mapping's rule once into an Operation. The pattern and an interceptor that runs
 * that operation become one descriptor, and descriptors keep the order of the mappings.
 */
package com.googlecode.dornerix.urlchecker.js;

import com.googlecode.dornerix.ExecutionResponse;
import com.googlecode.dornerix.expressions.CompileException;
import com.googlecode.dornerix.expressions.ExprStructureProcessor;
import com.googlecode.dornerix.expressions.Operation;
import com.googlecode.dornerix.expressions.internal.OperationDefenition;
import com.googlecode.dornerix.expressions.js.JSExprCompilePreparator;
import com.googlecode.dornerix.urlchecker.UrlInterceptor;
import com.googlecode.dornerix.urlchecker.UrlInterceptorDescriptor;
import com.googlecode.dornerix.urlchecker.js.internal.URLMapping;
import com.googlecode.dornerix.urlchecker.js.internal.URLMappingSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import name.evnevan.defense.Defense;
import name.evnevan.jsconfiguration.Configuration;
import name.evnevan.jsconfiguration.ConfigurationBuilder;
import name.evnevan.jsconfiguration.exceptions.ConfigurationException;

import org.apache.tapestry5.ioc.annotations.UsesOrderedConfiguration;

/**
 * Url Interceptor descriptors source, uses js and exprs
 * 
 */
@UsesOrderedConfiguration(Object.class)
public class JSUrlInterceptorDescriptorsSource {
    
    private final List<UrlInterceptorDescriptor> mapping;
    
    /**
     * Creates UrlInterceptorDescriptorsSource
     */
    public JSUrlInterceptorDescriptorsSource(
            JSExprCompilePreparator preparator
            , ExprStructureProcessor processor
            , List<Object> resources) {
        
        Defense.notNull(processor, "processor");
        Defense.notNull(preparator, "preparator");
        Defense.notNull(resources, "resources");
        
        ConfigurationBuilder builder = ConfigurationBuilder.create();
        try {
            // A compile failure during preparation is rethrown unchecked, so construction fails.
            preparator.prepare(builder);
        } catch (CompileException ex) {
            throw new RuntimeException(ex);
        }
        // The support script is read from this class's package and added before the contributed
        // resources.
        builder.addStreamResource(getClass().getResourceAsStream("urlRuleSupport.js"));
        
        for (Object object : resources) {
            builder.addResource(object);
        }
        Configuration config = builder.build();
        
        // Everything after this line depends on the scripts defining a bean of this type named
        // "urls".
        URLMappingSource mappingSource = config.getBean(URLMappingSource.class, "urls");
        
        // Validation runs before compiling, so a missing array, URL or rule fails with a
        // configuration message instead of during processing.
        validate(mappingSource);
        
        mapping = new ArrayList<UrlInterceptorDescriptor>(mappingSource.getMapping().length);
        for (URLMapping urlMapping : mappingSource.getMapping()) {
            OperationDefenition structure = urlMapping.getRule();
            final Operation op;
            try {
                // Each rule is compiled here, once; a compile error is rethrown with the URL
                // pattern it belongs to.
                op = processor.process(structure);
            } catch (CompileException ex) {
                throw new ConfigurationException(String.format("Eror define rule for url '%s'", urlMapping.getUrl()), ex);
            }
            final UrlInterceptorDescriptor descriptor = new UrlInterceptorDescriptor(
                    urlMapping.getUrl(), 
                    new UrlInterceptor() {
                        @Override
                        public ExecutionResponse execute() {
                            // Each call reruns the captured operation, so the rule is evaluated
                            // anew on every check.
                            return op.run();
                        }
                    });
            mapping.add(descriptor);
        }
    }

    private void validate(URLMappingSource mappingSource) {
        // Only a null array fails; an empty array passes and yields no descriptors.
        if (mappingSource.getMapping() == null) {
            throw new ConfigurationException("Wrong url mapping configuration");
        }
        for (URLMapping urlMapping : mappingSource.getMapping()) {
            if (urlMapping.getUrl() == null) {
                throw new ConfigurationException(String.format("Wrong url mapping configuration URL pattern can not be null.", urlMapping.getUrl()));
            }
            if (urlMapping.getRule() == null) {
                throw new ConfigurationException(String.format("Wrong url mapping configuration for url '%s'. Rule can not be null.", urlMapping.getUrl()));
            }
        }
    } 

    /**
     * Getter for descriptors
     * @return unmodifiable list of descriptors
     */
    public List<UrlInterceptorDescriptor> getDescriptors() {
        // Callers get a read-only view, and only the constructor fills the list.
        return Collections.unmodifiableList(mapping);
    }
    
}
