/*
 * A named predicate over arguments that also reports its expected parameter types.
 */
package com.googlecode.dalbeno.rules;

public interface Rule {

	public String getName();
	
	public boolean allow(Object... args);
	
	public Class<?>[] getParameterTypes();
}
