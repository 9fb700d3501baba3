package com.googlecode.dornerix.web;

/**
 * Used to help Tapestry IOC locate components for the library.
 * 
 */
public interface ComponentLibraryPackageMarker
{
}
