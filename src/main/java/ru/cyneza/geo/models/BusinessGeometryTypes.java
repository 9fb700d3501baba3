/*
 * Integer codes UNKNOW (-1), ANY (0) and HOW2GO (1) for business geometry types.
 */
package ru.cyneza.geo.models;

public class BusinessGeometryTypes {

	public static final int UNKNOW = -1;

	public static final int ANY = 0;
	
	public static final int HOW2GO = 1;

}
