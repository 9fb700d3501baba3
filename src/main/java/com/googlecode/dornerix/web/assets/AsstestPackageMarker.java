package com.googlecode.dornerix.web.assets;

/**
 * Used to help Tapestry IOC locate resources.
 * 
 */
public interface AsstestPackageMarker {
}
