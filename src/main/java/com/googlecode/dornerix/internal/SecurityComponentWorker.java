/*
 * Applies security annotations while Tapestry transforms a component class. For each method, the
 * interceptor service builds an interceptor from that method's annotations, and when it returns
 * one, the method is advised to run the interceptor before the method body. The class annotations
 * are handled the same way. The resulting interceptor is stored in, or removed from, the shared
 * registry under the component class name, where SecurityComponentFilter looks it up on page
 * requests.
 */
package com.googlecode.dornerix.internal;

import com.googlecode.dornerix.internal.interceptors.Annotated;
import com.googlecode.dornerix.internal.interceptors.InterceptorService;
import com.googlecode.dornerix.internal.interceptors.SecurityInterceptor;

import java.lang.annotation.Annotation;
import java.util.List;

import org.apache.tapestry5.model.MutableComponentModel;
import org.apache.tapestry5.services.ClassTransformation;
import org.apache.tapestry5.services.ComponentClassTransformWorker;
import org.apache.tapestry5.services.ComponentMethodAdvice;
import org.apache.tapestry5.services.ComponentMethodInvocation;
import org.apache.tapestry5.services.MethodFilter;
import org.apache.tapestry5.services.TransformMethodSignature;

public class SecurityComponentWorker implements ComponentClassTransformWorker {
    
    /**
     * Accepts every signature so that every method is inspected; a method is skipped only where
     * interceptorService.create returns null.
     */
    private static final MethodFilter trueMethodFilter = new MethodFilter() {        
        @Override
        public boolean accept(TransformMethodSignature signature) {
            return true;
        }
    };
    
    
    private final InterceptorService interceptorService;
    private final ComponentInterceptorsSource componentInterceptorsSource;
    
    public SecurityComponentWorker(InterceptorService interceptorService,
            ComponentInterceptorsSource componentInterceptorsSource
        ) {
        this.interceptorService = interceptorService;
        this.componentInterceptorsSource = componentInterceptorsSource;        
    }

    @Override
    public void transform(final ClassTransformation transformation, MutableComponentModel model) {
        List<TransformMethodSignature> methods = transformation.findMethods(trueMethodFilter);
        
        for (final TransformMethodSignature tms : methods) {
            
            // Exposes only this method's annotations, so the interceptor service reads
            // method-level annotations through the same Annotated interface it uses for the class.
            Annotated annotated = new Annotated() {
                @Override
                public <T extends Annotation> T getAnnotation(Class<T> annotationClass) {
                    return transformation.getMethodAnnotation(tms, annotationClass);
                }
            };
            
            final SecurityInterceptor interceptor = 
                    interceptorService.create(annotated);
            
            if (interceptor != null) {
                // The interceptor runs first. If it throws, proceed is never called and the
                // original method body does not execute.
                ComponentMethodAdvice advice = new ComponentMethodAdvice() {
                    @Override
                    public void advise(ComponentMethodInvocation invocation) {
                        interceptor.intercept();
                        invocation.proceed();                        
                    }
                };
                transformation.advise(tms, advice);
            } 
        }
        
        Annotated annotated = new Annotated() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotationClass) {
                return transformation.getAnnotation(annotationClass);
            }
        };
                
        String ccname = model.getComponentClassName();
        
        SecurityInterceptor componentInterceptor = interceptorService.create(annotated);
        
        // Removing the entry when create returns null means a class transformed again without
        // class-level security loses any interceptor stored for it earlier.
        if (componentInterceptor == null) {
            componentInterceptorsSource.removeInterceptorIfNeed(ccname);
        } else {
            componentInterceptorsSource.setInterceptor(ccname, componentInterceptor);
        }
        
    }

    
    
}
