/*
 * Runtime-retained annotation holding one array of role names; RequiresAnyRolesSet uses it as its
 * element type.
 */
package com.googlecode.dornerix.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RolesSet {
    
    String[] value();
    
}
