/*
 * Position states, stored by name; request actions set APPROVED.
 */
package ru.cyneza.billboard.models;

public enum BillboardOrderPositionStatus {
	REQUEST,
	APPROVED,
	DONE,
	REMOVED
}
