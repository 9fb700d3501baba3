/*
 * Deprecated tool that inherits EmptyMagnify's behavior but overrides reset to do nothing.
 */
package ru.cyneza.geo.cad.magnify;

@Deprecated
public class ParallelAngleMagnify extends EmptyMagnify {

	@Override
	public void reset() {
	}
}
