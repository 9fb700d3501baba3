package ru.cyneza.geo.services.memcached.utils;

/**
 * Набор констант для четкого обозначения тип страниц ленты
 */
public class BranchFeedPages {

	/**
	 * Page-type keys for the branch feed; compare by value.
	 */
	public static final String CATALOG = "catalog"; 
	public static final String ROOT = "root";
	
}
