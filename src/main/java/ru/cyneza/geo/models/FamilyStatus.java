/*
 * Fixed set of family status values, including UNKNOWN.
 */
package ru.cyneza.geo.models;

public enum FamilyStatus {
	UNKNOWN, MARRIED, AFFIANCE, NOT_MARRIED, DIFFICULT, SEARCHING
}
