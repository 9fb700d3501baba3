/*
 * Gathers the attribute names as string constants. Code that writes an attribute and code that
 * reads it both use the same constant, so changing a value changes both sides.
 */
package ru.cyneza.geo.models.layers;

public class LayerServiceAttributes {

	public static final String LAYERS="layers";
	public static final String LASTUPDATE="lastupdate";
	public static final String COMMITER="commiter";
	public static final String AUTHOR="author";
	public static final String NAME="name";
	public static final String REMOTE_ID="remoteId";
	public static final String LOCAL_ID="localId";
	public static final String TYPE="type";
	/**
	 * The read, write, modify and admin entries describe user rights, beside the identity and
	 * authorship entries above.
	 */
	public static final String USERS_CAN_WRITE="usersCanWrite";
	public static final String USERS_CAN_READ="usersCanRead";
	public static final String CAN_MODIFY="canModify";
	public static final String CAN_ADMIN="canAdmin";
}
