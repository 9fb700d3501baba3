/*
 * Defines the tag names used in layer service responses and requests. For the two response tags, a
 * matching Class constant gives the expected value type.
 */
package ru.cyneza.geo.models.layers;

public class LayerServiceTags {
	//RESPONCE:
	public static final String SUCCESSFUL_TAG="successful";
	/**
	 * A successful value is expected to be a Boolean, and an information value a String.
	 */
	public static final Class<?> SUCCESSFUL_TAG_CLASS=Boolean.class;
	public static final String INFORMATION_TAG="information";
	public static final Class<?> INFORMATION_TAG_CLASS=String.class;
	//REQUEST:
	public static final String LAYERS_CONTEXT_TAG="layersContext";
	public static final String AUTHENTIFICATION_KEY_TAG="authentificationKey";
	
	public static final String MODE_TAG="mode";
	public static final String GROUP_TAG="group";
	public static final String LAYER_TAG="layer";
	public static final String REMOTE_ID_TAG="remoteId";
	public static final String LAYER_ID_HASH_MAP_TAG="layerIdHashMap";
	public static final String GROUPS_ID_HASH_MAP_TAG="groupsIdHashMap";
	public static final String RIGHTS_NAME_TAG="rightsName";
	public static final String RIGHTS_PUBLIC_READ_TAG="rightsPublicRead";
	public static final String RIGHTS_PUBLIC_MODIFY_TAG="rightsPublicModify";
	
	/**
	 * These four tags cover per-user rights: the logins, and the read, modify and admin rights for
	 * them.
	 */
	public static final String RIGHTS_USER_LOGINS_TAG="rightsUserLogins";
	public static final String RIGHTS_USER_READS_TAG="rightsUserReads";
	public static final String RIGHTS_USER_MODIFIES_TAG="rightsUserModifies";
	public static final String RIGHTS_USER_ADMINS_TAG="rightsUserAdmins";

	public static final String FAKE_GROUPS_ID="fakeGroupsId";
	
}
