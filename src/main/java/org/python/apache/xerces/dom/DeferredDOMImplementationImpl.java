package org.python.apache.xerces.dom;

public class DeferredDOMImplementationImpl extends DOMImplementationImpl {

    // static

    /** Single instance. */
    static DeferredDOMImplementationImpl singleton = new DeferredDOMImplementationImpl();

    //
    // Public static methods
    //

    /**
     * NON-DOM: Obtain and return the single shared object
     *
     */
    public static org.w3c.dom.DOMImplementation getDOMImplementation() {
        // Every call returns the same instance, created once when the class is initialized.
        return singleton;
    }

} // class DeferredDOMImplementationImpl
