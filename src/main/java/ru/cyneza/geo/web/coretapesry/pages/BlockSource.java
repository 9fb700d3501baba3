/*
 * Exposes the environmental PropertyOutputContext to the template through a generated accessor, so
 * the markup can read the property being output.
 */
package ru.cyneza.geo.web.coretapesry.pages;

import org.apache.tapestry5.annotations.Environmental;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.services.PropertyOutputContext;

public class BlockSource {
    @Property
	@Environmental
	private PropertyOutputContext context;
}
