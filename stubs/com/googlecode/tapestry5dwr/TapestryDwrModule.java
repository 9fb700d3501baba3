package com.googlecode.tapestry5dwr;

/**
 * Stand-in for the Tapestry 5 DWR integration module, which no registry serves. CoreTapestryModule
 * names it as a sub-module and calls nothing of it; requests to /dwr are left to the servlet
 * container by PortalModule.
 */
public class TapestryDwrModule {
}
