/*
 * Turns security annotations into interceptors that call SecurityService or a compiled expression.
 * create probes six annotation types in a fixed order, building one interceptor per annotation
 * found. It returns null when none is found, the lone interceptor when one is found, and otherwise
 * a CompositeInterceptor that runs them in probe order. combine merges already built interceptors
 * under the same null, single and composite rules, so callers can treat null as meaning there is
 * nothing to check.
 */
package com.googlecode.dornerix.internal.interceptors;

import com.googlecode.dornerix.SecurityService;
import com.googlecode.dornerix.annotations.Requires;
import com.googlecode.dornerix.annotations.RequiresAnyRole;
import com.googlecode.dornerix.annotations.RequiresAnyRolesSet;
import com.googlecode.dornerix.annotations.RequiresGuest;
import com.googlecode.dornerix.annotations.RequiresLogin;
import com.googlecode.dornerix.annotations.RequiresRoles;
import com.googlecode.dornerix.annotations.RolesSet;
import com.googlecode.dornerix.expressions.CompileException;
import com.googlecode.dornerix.expressions.ExprCompiler;
import com.googlecode.dornerix.expressions.Operation;

import java.util.ArrayList;
import java.util.List;

public class InterceptorServiceImpl implements InterceptorService {

    private final SecurityService securityService;
    private final ExprCompiler compiler;

    public InterceptorServiceImpl(SecurityService securityService, ExprCompiler compiler) {
        this.securityService = securityService;
        this.compiler = compiler;
    }

    @Override
    public SecurityInterceptor combine(SecurityInterceptor... interceptors) {
        // Nulls are counted first so the result array can be sized exactly. For example,
        // combine(a, null, b) gives a composite of {a, b}, and combine(null, a) returns a itself.
        int notNullCount = 0;
        for (SecurityInterceptor si : interceptors) {
            if (si != null) {
                notNullCount++;
            }
        }
        if (notNullCount == 0) {
            return null;
        }
        if (notNullCount == 1) {
            for (SecurityInterceptor si : interceptors) {
                if (si != null) {
                    return si;
                }
            }
            // Unreachable while the count above is right: a count of one means the loop finds a
            // non-null entry.
            throw new IllegalStateException("Algorithm bug");
        }
        SecurityInterceptor[] notNullInterceptors = new SecurityInterceptor[notNullCount];
        int i = 0;
        for (SecurityInterceptor si : interceptors) {
            if (si != null) {
                notNullInterceptors[i++] = si;
            }
        }
        return new CompositeInterceptor(notNullInterceptors);
    }

    @Override
    public SecurityInterceptor create(Annotated ae) {
        // The calls below fix the check order: login, guest, all roles, any role, any roles set,
        // then the expression.
        List<SecurityInterceptor> interceptors = new ArrayList<>(4);
        tryRequiresLogin(interceptors, ae);
        tryRequiresGuest(interceptors, ae);
        tryRequiresRoles(interceptors, ae);
        tryRequiresAnyRole(interceptors, ae);
        tryRequiresAnyRolesSet(interceptors, ae);
        tryRequires(interceptors, ae);
        if (interceptors.size() == 0) {
            return null;
        }
        if (interceptors.size() == 1) {
            return interceptors.get(0);
        }
        return new CompositeInterceptor(interceptors.toArray(new SecurityInterceptor[0]));
    }

    private void tryRequiresAnyRolesSet(List<SecurityInterceptor> interceptors, Annotated ae) {
        RequiresAnyRolesSet annotation = ae.getAnnotation(RequiresAnyRolesSet.class);
        if (annotation == null) {
            return;
        }
        // Each nested RolesSet becomes one inner array. For example, two sets {"a","b"} and {"c"}
        // give {{"a","b"},{"c"}}.
        int length = annotation.value().length;
        String[][] rolesSet = new String[length][];
        for (int i = 0; i < length; i++) {
            RolesSet rs = annotation.value()[i];
            rolesSet[i] = rs.value();
        }
        interceptors.add(new RequiresAnyRolesSetInterceptor(securityService, rolesSet));
    }

    private void tryRequiresAnyRole(List<SecurityInterceptor> interceptors, Annotated ae) {
        RequiresAnyRole annotation = ae.getAnnotation(RequiresAnyRole.class);
        if (annotation == null) {
            return;
        }
        interceptors.add(new RequiresAnyRoleInterceptor(securityService, annotation.value()));
    }

    private void tryRequiresRoles(List<SecurityInterceptor> interceptors, Annotated ae) {
        RequiresRoles annotation = ae.getAnnotation(RequiresRoles.class);
        if (annotation == null) {
            return;
        }
        interceptors.add(new RequiresRolesInterceptor(securityService, annotation.value()));
    }

    private void tryRequiresLogin(List<SecurityInterceptor> interceptors, Annotated ae) {
        RequiresLogin annotation = ae.getAnnotation(RequiresLogin.class);
        if (annotation == null) {
            return;
        }
        interceptors.add(new RequiresLoginInterceptor(securityService));
    }

    private void tryRequiresGuest(List<SecurityInterceptor> interceptors, Annotated ae) {
        RequiresGuest annotation = ae.getAnnotation(RequiresGuest.class);
        if (annotation == null) {
            return;
        }
        interceptors.add(new RequiresGuestInterceptor(securityService));
    }

    private void tryRequires(List<SecurityInterceptor> interceptors, Annotated ae) {
        Requires annotation = ae.getAnnotation(Requires.class);
        if (annotation == null) {
            return;
        }
        // The expression is compiled when the interceptor is built, not on each intercept, so a
        // bad expression fails here.
        Operation operation;
        try {
            operation = compiler.compile(annotation.value());
        } catch (CompileException e) {
            // create declares no checked exception, so CompileException is wrapped unchecked and
            // passed to the caller of create.
            throw new RuntimeException(e);
        }
        interceptors.add(new RequiresInterceptor(operation));
    }

}
