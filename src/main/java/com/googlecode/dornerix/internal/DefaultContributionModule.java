/*
 * Tapestry IoC module that supplies default contributions for the security library:
 * factory-default symbols for the login, success and unauthorized pages, the seven operations
 * usable in security expressions, a validator for role operations, the JavaScript rule files, and
 * the URL checker rules built from them. Tapestry calls each static contributeXxx method by naming
 * convention, passing the configuration of the service named after the prefix. The descriptor
 * names registered here become the functions callable in expressions, and each descriptor's
 * creator builds the matching Operation.
 */
package com.googlecode.dornerix.internal;

import com.googlecode.dornerix.SecurityModule;
import com.googlecode.dornerix.SecurityService;
import com.googlecode.dornerix.expressions.CompileException;
import com.googlecode.dornerix.expressions.ExprValidator;
import com.googlecode.dornerix.expressions.Operation;
import com.googlecode.dornerix.expressions.internal.AllowOperation;
import com.googlecode.dornerix.expressions.internal.AndOperation;
import com.googlecode.dornerix.expressions.internal.OperationCreator;
import com.googlecode.dornerix.expressions.internal.OperationDescriptor;
import com.googlecode.dornerix.expressions.internal.OrOperation;
import com.googlecode.dornerix.expressions.internal.RequiresAnyRoleOperation;
import com.googlecode.dornerix.expressions.internal.RequiresGuestOperation;
import com.googlecode.dornerix.expressions.internal.RequiresLoginOperation;
import com.googlecode.dornerix.expressions.internal.RequiresRolesOperation;
import com.googlecode.dornerix.urlchecker.UrlInterceptorDescriptor;
import com.googlecode.dornerix.urlchecker.js.JSUrlInterceptorDescriptorsSource;

import java.io.InputStream;
import java.util.List;

import org.apache.tapestry5.ioc.Configuration;
import org.apache.tapestry5.ioc.MappedConfiguration;
import org.apache.tapestry5.ioc.OrderedConfiguration;
import org.apache.tapestry5.ioc.ServiceBinder;
import org.apache.tapestry5.services.ApplicationGlobals;

public class DefaultContributionModule {
    
    /**
     * Binds no services; the module only contributes configuration.
     */
    public static void bind(ServiceBinder binder) {
    }
    
    /**
     * Factory defaults have the lowest symbol priority, so an application can override any of
     * these logical page names with its own defaults.
     */
    public static void contributeFactoryDefaults(MappedConfiguration<String, String> configuration) {
        configuration.add("tapestry.security.login-page", "sec/login");
        configuration.add("tapestry.security.success-page", "index");
        configuration.add("tapestry.security.unauthorized-page", "sec/unauthorized");
    }
    
    /**
     * Each descriptor pairs a function name with its argument kind and a creator. A COMPOSITE
     * creator works on the subOperation array, a VALUE creator on the values array, and an EMPTY
     * creator on neither. The anonymous creators capture securityService, so the role, login and
     * guest operations are built with it.
     */
    public static void contributeOperationDescriptorSource(Configuration<OperationDescriptor> conf, final SecurityService securityService ) {
        
        // allow is declared COMPOSITE but its creator ignores both arrays, so the result is an
        // AllowOperation whatever the call's arguments.
        conf.add(new OperationDescriptor("allow", OperationDescriptor.Type.COMPOSITE, new OperationCreator() {   
            @Override
            public Operation create(String[] values, Operation[] subOperation) {
                return new AllowOperation();
            }
        }));
        conf.add(new OperationDescriptor("or", OperationDescriptor.Type.COMPOSITE, new OperationCreator() {   
            @Override
            public Operation create(String[] values, Operation[] subOperation) {
                return new OrOperation(subOperation);
            }
        }));
        conf.add(new OperationDescriptor("and", OperationDescriptor.Type.COMPOSITE, new OperationCreator() {   
            @Override
            public Operation create(String[] values, Operation[] subOperation) {
                return new AndOperation(subOperation);
            }
        }));
        conf.add(new OperationDescriptor("roles", OperationDescriptor.Type.VALUE, new OperationCreator() {   
            @Override
            public Operation create(String[] values, Operation[] subOperation) {
                return new RequiresRolesOperation(securityService, values);
            }
        }));
        conf.add(new OperationDescriptor("anyRole", OperationDescriptor.Type.VALUE, new OperationCreator() {   
            @Override
            public Operation create(String[] values, Operation[] subOperation) {
                return new RequiresAnyRoleOperation(securityService, values);
            }
        }));
        conf.add(new OperationDescriptor("login", OperationDescriptor.Type.EMPTY, new OperationCreator() {   
            @Override
            public Operation create(String[] values, Operation[] subOperation) {
                return new RequiresLoginOperation(securityService);
            }
        }));
        conf.add(new OperationDescriptor("guest", OperationDescriptor.Type.EMPTY, new OperationCreator() {   
            @Override
            public Operation create(String[] values, Operation[] subOperation) {
                return new RequiresGuestOperation(securityService);
            }
        }));
    }
    
    /**
     * Registers a single ordered validator under the id nullRoles, which other ordered
     * contributions can place themselves against.
     */
    public static void contributeExprValidatorsSource(OrderedConfiguration<ExprValidator> conf) {
        //ArgumentNotNull: roles, anyRole must exists
        
        ExprValidator nullRolesValidator = new ExprValidator() {
            @Override
            public void validateValues(String[] values, String opName) throws CompileException {                
                if (!(opName == "roles"
                        || opName == "anyRole")) {
                    return;                    
                }
                
                // A null or zero-length values array, as in a roles() call with no arguments, is
                // rejected with a CompileException that names the operation.
                if (values == null || values.length == 0) {
                    throw new CompileException(String.format(
                            "Values can not be null or empty for operation '%s'", opName));
                }
            }
        };
        
        conf.add("nullRoles", nullRolesValidator);
        
    }
    
    /**
     * Contributes up to two rule streams: /WEB-INF/security.conf.js from the servlet context and
     * /security.conf.js from the classpath. A file that does not exist gives a null stream and is
     * skipped, so either, both or neither may be contributed.
     */
    public static void contributeJSUrlInterceptorDescriptorsSource(OrderedConfiguration<Object> conf, ApplicationGlobals ag) {        
        InputStream  webInfConfig = ag.getServletContext().getResourceAsStream("/WEB-INF/security.conf.js");
                
        if (webInfConfig != null) {
            conf.add("default-web-inf", webInfConfig);
        }
        
        // The leading slash makes Class.getResourceAsStream resolve from the classpath root rather
        // than from SecurityModule's package.
        InputStream classpathConfig = SecurityModule.class.getResourceAsStream("/security.conf.js");
        if (classpathConfig != null) {
            conf.add("default-classpath", classpathConfig);
        }
    }
    
    /**
     * Each rule descriptor becomes an ordered contribution whose id is jsrule_ plus its list
     * index, such as jsrule_0 and jsrule_1, which keeps the ids unique within this contribution.
     */
    public static void contributeUrlChecker(OrderedConfiguration<UrlInterceptorDescriptor> conf, JSUrlInterceptorDescriptorsSource source) {
        List<UrlInterceptorDescriptor> descriptors = source.getDescriptors();
        for (int i=0; i<descriptors.size(); i++) {
            conf.add("jsrule_" + i, descriptors.get(i));
        }
    }
}
