/*
 * Receives a search target's id through the method matching its type, as chosen by
 * SearchObject.accept.
 */
package ru.cyneza.geo.web.search;

public interface SearchObjectVisitor {

	public abstract void visitOrganization(Long organizationId);

	public abstract void visitBuilding(Long buildingId);

	public abstract void visitTag(Long tagId);

	public abstract void visitStreet(Long streetId);
}
