/*
 * Page layout component taking a required literal title and an optional menu block, both exposed
 * as properties.
 */
package com.googlecode.dornerix.web.components;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.Block;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;

public class Layout {
    @Property
    @Parameter(required = true, defaultPrefix = BindingConstants.LITERAL)
    private String title;
    @Property
    @Parameter
    private Block menu;
}
