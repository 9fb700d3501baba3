/*
 * Holds one geodata record of fourteen fields and converts it to and from Apache Thrift protocols.
 * The record has nine strings, three longs and two ints. A string field counts as present when it
 * is non-null. Each of the five primitive fields has a bit in __isset_bitfield, which setters,
 * constructors, clear and both readers keep up to date. read and write pick a serializer from the
 * static schemes map by the protocol's scheme class: the standard scheme emits tagged fields, and
 * the tuple scheme emits a 14-bit presence mask followed by the values. Java serialization reuses
 * the same path through a compact protocol.
 */
package ru.cyneza.mapServiceClient.thrift.modules;

import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * Отражает объект геоданных.
 */
@SuppressWarnings({ "unused", "serial", "rawtypes" })
public class Geoobject implements org.apache.thrift.TBase<Geoobject, Geoobject._Fields>, java.io.Serializable, Cloneable {
	// Struct descriptor that the standard scheme passes to writeStructBegin; only its name is
	// carried, and the field list comes from the descriptors below.
	private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("Geoobject");

	// Each descriptor pairs a wire name, a wire type and a numeric id. The id must equal the
	// matching _Fields constant and the case label in the standard reader's switch. If a number
	// changes here but not there, the field is written under one id and skipped as unknown on
	// read.
	private static final org.apache.thrift.protocol.TField DTYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("dtype", org.apache.thrift.protocol.TType.STRING, (short) 1);
	private static final org.apache.thrift.protocol.TField GEOMETRY_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("geometryId", org.apache.thrift.protocol.TType.I64, (short) 2);
	private static final org.apache.thrift.protocol.TField GEOOBJECT_TYPE_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("geoobjectTypeId", org.apache.thrift.protocol.TType.I32, (short) 3);
	private static final org.apache.thrift.protocol.TField GEOOBJECT_TYPE_NAME_FIELD_DESC = new org.apache.thrift.protocol.TField("geoobjectTypeName", org.apache.thrift.protocol.TType.STRING,(short) 4);
	private static final org.apache.thrift.protocol.TField BUILDING_STREET_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("buildingStreetId", org.apache.thrift.protocol.TType.I64, (short) 5);
	private static final org.apache.thrift.protocol.TField BUILDING_NUMBER_FIELD_DESC = new org.apache.thrift.protocol.TField("buildingNumber", org.apache.thrift.protocol.TType.STRING, (short) 6);
	private static final org.apache.thrift.protocol.TField BUILDING_STREET_NAME_FIELD_DESC = new org.apache.thrift.protocol.TField("buildingStreetName", org.apache.thrift.protocol.TType.STRING, (short) 7);
	private static final org.apache.thrift.protocol.TField BUILDING_STREET_TYPE_NAME_FIELD_DESC = new org.apache.thrift.protocol.TField("buildingStreetTypeName", org.apache.thrift.protocol.TType.STRING, (short) 8);
	private static final org.apache.thrift.protocol.TField BUILDING_FLOOR_FIELD_DESC = new org.apache.thrift.protocol.TField("buildingFloor", org.apache.thrift.protocol.TType.I32, (short) 9);
	private static final org.apache.thrift.protocol.TField BUILDING_POST_INDEX_FIELD_DESC = new org.apache.thrift.protocol.TField("buildingPostIndex", org.apache.thrift.protocol.TType.STRING, (short) 10);
	private static final org.apache.thrift.protocol.TField STREET_TYPE_NAME_FIELD_DESC = new org.apache.thrift.protocol.TField("streetTypeName", org.apache.thrift.protocol.TType.STRING, (short) 11);
	private static final org.apache.thrift.protocol.TField GEOOBJECT_NAME_FIELD_DESC = new org.apache.thrift.protocol.TField("geoobjectName", org.apache.thrift.protocol.TType.STRING, (short) 12);
	private static final org.apache.thrift.protocol.TField ID_FIELD_DESC = new org.apache.thrift.protocol.TField("id", org.apache.thrift.protocol.TType.I64, (short) 13);
	private static final org.apache.thrift.protocol.TField TOWN_NAME_FIELD_DESC = new org.apache.thrift.protocol.TField("townName", org.apache.thrift.protocol.TType.STRING, (short) 14);

	// Serializer registry keyed by the scheme class a protocol reports. read and write look the
	// protocol up here, so a protocol whose getScheme returns any class other than the two
	// registered below makes get return null and the following getScheme() call throw
	// NullPointerException.
	private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
	static {
		// Both factories must be registered before any read or write runs; the static initializer
		// guarantees this at class load.
		schemes.put(StandardScheme.class, new GeoobjectStandardSchemeFactory());
		schemes.put(TupleScheme.class, new GeoobjectTupleSchemeFactory());
	}

	// Fields are public, so callers may assign them directly. For the five primitive fields a
	// direct assignment does not touch __isset_bitfield, so isSet, compareTo and the tuple writer
	// keep treating the field as unset until the matching setter or setXxxIsSet(true) is called.
	public String dtype;
	// The primitive fields default to 0 and cannot be null, which is why their presence lives in
	// the separate bit field rather than in the value itself.
	public long geometryId;
	public int geoobjectTypeId;
	public String geoobjectTypeName;
	public long buildingStreetId;
	public String buildingNumber;
	public String buildingStreetName;
	public String buildingStreetTypeName;
	public int buildingFloor;
	public String buildingPostIndex;
	public String streetTypeName;
	public String geoobjectName;
	public long id;
	public String townName;

	// Enumerates the fourteen fields with their Thrift ids and wire names. The generic accessors
	// setFieldValue, getFieldValue and isSet switch on these constants, and metaDataMap is keyed
	// by them.
	public enum _Fields implements org.apache.thrift.TFieldIdEnum {
		DTYPE((short) 1, "dtype"),
		GEOMETRY_ID((short) 2, "geometryId"),
		GEOOBJECT_TYPE_ID((short) 3, "geoobjectTypeId"),
		GEOOBJECT_TYPE_NAME((short) 4, "geoobjectTypeName"),
		BUILDING_STREET_ID((short) 5, "buildingStreetId"),
		BUILDING_NUMBER((short) 6, "buildingNumber"),
		BUILDING_STREET_NAME((short) 7, "buildingStreetName"),
		BUILDING_STREET_TYPE_NAME((short) 8, "buildingStreetTypeName"),
		BUILDING_FLOOR((short) 9, "buildingFloor"),
		BUILDING_POST_INDEX((short) 10, "buildingPostIndex"),
		STREET_TYPE_NAME((short) 11, "streetTypeName"),
		GEOOBJECT_NAME((short) 12, "geoobjectName"),
		ID((short) 13, "id"),
		TOWN_NAME((short) 14, "townName");
		

		/**
		 * Reverse index from wire name to constant, filled once in the static block from every
		 * constant. Because names are unique, every constant ends up reachable.
		 */
		private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

		static {
			for (_Fields field : EnumSet.allOf(_Fields.class)) {
				byName.put(field.getFieldName(), field);
			}
		}

		/**
		 * Maps a wire id to its constant. Any id outside 1..14 yields null rather than an
		 * exception, for example 0 or 15. fieldForId forwards to this method directly, so its
		 * callers must handle null.
		 */
		public static _Fields findByThriftId(int fieldId) {
			switch (fieldId) {
			case 1:
				return DTYPE;
			case 2:
				return GEOMETRY_ID;
			case 3:
				return GEOOBJECT_TYPE_ID;
			case 4:
				return GEOOBJECT_TYPE_NAME;
			case 5:
				return BUILDING_STREET_ID;
			case 6:
				return BUILDING_NUMBER;
			case 7:
				return BUILDING_STREET_NAME;
			case 8:
				return BUILDING_STREET_TYPE_NAME;
			case 9:
				return BUILDING_FLOOR;
			case 10:
				return BUILDING_POST_INDEX;
			case 11:
				return STREET_TYPE_NAME;
			case 12:
				return GEOOBJECT_NAME;
			case 13:
				return ID;
			case 14:
				return TOWN_NAME;
			default:
				return null;
			}
		}

		/**
		 * Strict variant of findByThriftId. For id 15 it throws IllegalArgumentException with the
		 * message "Field 15 doesn't exist!". A valid id returns the same constant the lenient
		 * lookup would.
		 */
		public static _Fields findByThriftIdOrThrow(int fieldId) {
			_Fields fields = findByThriftId(fieldId);
			if (fields == null)
				throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
			return fields;
		}

		/**
		 * Exact, case-sensitive lookup on the wire name: "townName" gives TOWN_NAME, but
		 * "TOWN_NAME" or "townname" gives null, as does any unknown name.
		 */
		public static _Fields findByName(String name) {
			return byName.get(name);
		}

		/**
		 * Id and wire name fixed per constant at construction. getThriftFieldId and getFieldName
		 * return them unchanged.
		 */
		private final short _thriftId;
		private final String _fieldName;

		_Fields(short thriftId, String fieldName) {
			_thriftId = thriftId;
			_fieldName = fieldName;
		}

		public short getThriftFieldId() {
			return _thriftId;
		}

		public String getFieldName() {
			return _fieldName;
		}
	}

	// isset id assignments
	private static final int __GEOMETRYID_ISSET_ID = 0;
	// Bit positions inside __isset_bitfield: geometryId is bit 0 (value 1), geoobjectTypeId bit 1
	// (2), buildingStreetId bit 2 (4), buildingFloor bit 3 (8), and id bit 4 (16). If only
	// buildingFloor and id are set, the byte holds 8 + 16 = 24. All five bits fit in the byte,
	// leaving three spare.
	private static final int __GEOOBJECTTYPEID_ISSET_ID = 1;
	private static final int __BUILDINGSTREETID_ISSET_ID = 2;
	private static final int __BUILDINGFLOOR_ISSET_ID = 3;
	private static final int __ID_ISSET_ID = 4;
	// Presence flags for the five primitive fields, starting at 0 (all unset). The copy
	// constructor copies this byte whole, clear resets each bit individually, and readObject
	// zeroes it before reading.
	private byte __isset_bitfield = 0;
	
	// Per-field metadata for Thrift's reflection helpers. Every field is marked DEFAULT, so none
	// is required, which matches the empty validate. The map is wrapped unmodifiable and
	// registered against Geoobject.class when the class loads.
	public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
	static {
		Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
		tmpMap.put(_Fields.DTYPE, new org.apache.thrift.meta_data.FieldMetaData("dtype", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
		tmpMap.put(_Fields.GEOMETRY_ID, new org.apache.thrift.meta_data.FieldMetaData("geometryId", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
		tmpMap.put(_Fields.GEOOBJECT_TYPE_ID, new org.apache.thrift.meta_data.FieldMetaData("geoobjectTypeId", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
		tmpMap.put(_Fields.GEOOBJECT_TYPE_NAME, new org.apache.thrift.meta_data.FieldMetaData("geoobjectTypeName", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
		tmpMap.put(_Fields.BUILDING_STREET_ID, new org.apache.thrift.meta_data.FieldMetaData("buildingStreetId", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
		tmpMap.put(_Fields.BUILDING_NUMBER, new org.apache.thrift.meta_data.FieldMetaData("buildingNumber", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
		tmpMap.put(_Fields.BUILDING_STREET_NAME, new org.apache.thrift.meta_data.FieldMetaData("buildingStreetName", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
		tmpMap.put(_Fields.BUILDING_STREET_TYPE_NAME, new org.apache.thrift.meta_data.FieldMetaData("buildingStreetTypeName", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
		tmpMap.put(_Fields.BUILDING_FLOOR, new org.apache.thrift.meta_data.FieldMetaData("buildingFloor", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
		tmpMap.put(_Fields.BUILDING_POST_INDEX, new org.apache.thrift.meta_data.FieldMetaData("buildingPostIndex", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
		tmpMap.put(_Fields.STREET_TYPE_NAME, new org.apache.thrift.meta_data.FieldMetaData("streetTypeName", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
		tmpMap.put(_Fields.GEOOBJECT_NAME, new org.apache.thrift.meta_data.FieldMetaData("geoobjectName", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
		tmpMap.put(_Fields.ID, new org.apache.thrift.meta_data.FieldMetaData("id", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
		tmpMap.put(_Fields.TOWN_NAME, new org.apache.thrift.meta_data.FieldMetaData("townName", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(Geoobject.class, metaDataMap);
	}

	// Leaves every string null and every primitive at 0 with its isset bit clear, so isSet reports
	// false for all fourteen fields.
	public Geoobject() {
	}

	// Assigns all fourteen fields and marks all five primitive fields as set, even when a passed
	// value is 0. Strings passed as null remain unset, because string presence is judged only by
	// non-null.
	public Geoobject(String dtype, long geometryId, int geoobjectTypeId, String geoobjectTypeName, long buildingStreetId, String buildingNumber, String buildingStreetName, String buildingStreetTypeName,
			int buildingFloor, String buildingPostIndex, String streetTypeName, String geoobjectName, long id, String townName) {
		this();
		this.dtype = dtype;
		this.geometryId = geometryId;
		setGeometryIdIsSet(true);
		this.geoobjectTypeId = geoobjectTypeId;
		setGeoobjectTypeIdIsSet(true);
		this.geoobjectTypeName = geoobjectTypeName;
		this.buildingStreetId = buildingStreetId;
		setBuildingStreetIdIsSet(true);
		this.buildingNumber = buildingNumber;
		this.buildingStreetName = buildingStreetName;
		this.buildingStreetTypeName = buildingStreetTypeName;
		this.buildingFloor = buildingFloor;
		setBuildingFloorIsSet(true);
		this.buildingPostIndex = buildingPostIndex;
		this.streetTypeName = streetTypeName;
		this.geoobjectName = geoobjectName;
		this.id = id;
		setIdIsSet(true);
		this.townName = townName;
	}

	// Copies the isset byte first, so primitive presence matches the source exactly. Primitive
	// values are copied unconditionally. String references are taken only when the source holds a
	// non-null value; when the source holds null, the new object's field already defaults to null,
	// so skipping the assignment leaves the same state.
	public Geoobject(Geoobject other) {
		__isset_bitfield = other.__isset_bitfield;
		if (other.isSetDtype()) {
			this.dtype = other.dtype;
		}
		this.geometryId = other.geometryId;
		this.geoobjectTypeId = other.geoobjectTypeId;
		if (other.isSetGeoobjectTypeName()) {
			this.geoobjectTypeName = other.geoobjectTypeName;
		}
		this.buildingStreetId = other.buildingStreetId;
		if (other.isSetBuildingNumber()) {
			this.buildingNumber = other.buildingNumber;
		}
		if (other.isSetBuildingStreetName()) {
			this.buildingStreetName = other.buildingStreetName;
		}
		if (other.isSetBuildingStreetTypeName()) {
			this.buildingStreetTypeName = other.buildingStreetTypeName;
		}
		this.buildingFloor = other.buildingFloor;
		if (other.isSetBuildingPostIndex()) {
			this.buildingPostIndex = other.buildingPostIndex;
		}
		if (other.isSetStreetTypeName()) {
			this.streetTypeName = other.streetTypeName;
		}
		if (other.isSetGeoobjectName()) {
			this.geoobjectName = other.geoobjectName;
		}
		this.id = other.id;
		if (other.isSetTownName()) {
			this.townName = other.townName;
		}
	}

	// Returns a fresh instance built by the copy constructor. Later changes to either object's
	// fields do not affect the other.
	public Geoobject deepCopy() {
		return new Geoobject(this);
	}

	@Override
	public void clear() {
		this.dtype = null;
		setGeometryIdIsSet(false);
		this.geometryId = 0;
		setGeoobjectTypeIdIsSet(false);
		this.geoobjectTypeId = 0;
		this.geoobjectTypeName = null;
		setBuildingStreetIdIsSet(false);
		this.buildingStreetId = 0;
		this.buildingNumber = null;
		this.buildingStreetName = null;
		this.buildingStreetTypeName = null;
		setBuildingFloorIsSet(false);
		this.buildingFloor = 0;
		this.buildingPostIndex = null;
		this.streetTypeName = null;
		this.geoobjectName = null;
		setIdIsSet(false);
		this.id = 0;
		this.townName = null;
	}

	public String getDtype() {
		return this.dtype;
	}

	// Setters return this, so calls can be chained, for example new
	// Geoobject().setDtype("a").setId(7). Passing null makes isSetDtype false, which is the same
	// as calling unsetDtype.
	public Geoobject setDtype(String dtype) {
		this.dtype = dtype;
		return this;
	}

	public void unsetDtype() {
		this.dtype = null;
	}

	public boolean isSetDtype() {
		return this.dtype != null;
	}

	// For string fields, presence is derived from nullness, so a true argument does nothing and
	// only false clears the value. The readers call this with true right after assigning a string,
	// which leaves the value as read.
	public void setDtypeIsSet(boolean value) {
		if (!value) {
			this.dtype = null;
		}
	}

	public long getGeometryId() {
		return this.geometryId;
	}

	// Stores the value and sets bit 0. Primitive fields need this second step, because the value
	// alone cannot show whether 0 was assigned or merely defaulted.
	public Geoobject setGeometryId(long geometryId) {
		this.geometryId = geometryId;
		setGeometryIdIsSet(true);
		return this;
	}

	// Clears only the presence bit and leaves the stored value in place. After unsetGeometryId,
	// getGeometryId still returns the previous value, and the standard writer still sends it,
	// because that writer ignores the bit.
	public void unsetGeometryId() {
		__isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __GEOMETRYID_ISSET_ID);
	}

	/** Returns true if field geometryId is set (has been assigned a value) and false otherwise */
	public boolean isSetGeometryId() {
		return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __GEOMETRYID_ISSET_ID);
	}

	// Flips bit 0 up or down without changing geometryId. Readers call it with true after filling
	// the value, and clear calls it with false.
	public void setGeometryIdIsSet(boolean value) {
		__isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __GEOMETRYID_ISSET_ID, value);
	}

	public int getGeoobjectTypeId() {
		return this.geoobjectTypeId;
	}

	// The same value-plus-bit pattern as setGeometryId, here on bit 1. buildingStreetId uses bit
	// 2, buildingFloor bit 3, and id bit 4.
	public Geoobject setGeoobjectTypeId(int geoobjectTypeId) {
		this.geoobjectTypeId = geoobjectTypeId;
		setGeoobjectTypeIdIsSet(true);
		return this;
	}

	public void unsetGeoobjectTypeId() {
		__isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __GEOOBJECTTYPEID_ISSET_ID);
	}

	/** Returns true if field geoobjectTypeId is set (has been assigned a value) and false otherwise */
	public boolean isSetGeoobjectTypeId() {
		return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __GEOOBJECTTYPEID_ISSET_ID);
	}

	public void setGeoobjectTypeIdIsSet(boolean value) {
		__isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __GEOOBJECTTYPEID_ISSET_ID, value);
	}

	public String getGeoobjectTypeName() {
		return this.geoobjectTypeName;
	}

	public Geoobject setGeoobjectTypeName(String geoobjectTypeName) {
		this.geoobjectTypeName = geoobjectTypeName;
		return this;
	}

	public void unsetGeoobjectTypeName() {
		this.geoobjectTypeName = null;
	}

	public boolean isSetGeoobjectTypeName() {
		return this.geoobjectTypeName != null;
	}

	public void setGeoobjectTypeNameIsSet(boolean value) {
		if (!value) {
			this.geoobjectTypeName = null;
		}
	}

	public long getBuildingStreetId() {
		return this.buildingStreetId;
	}

	public Geoobject setBuildingStreetId(long buildingStreetId) {
		this.buildingStreetId = buildingStreetId;
		setBuildingStreetIdIsSet(true);
		return this;
	}

	public void unsetBuildingStreetId() {
		__isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __BUILDINGSTREETID_ISSET_ID);
	}

	/** Returns true if field buildingStreetId is set (has been assigned a value) and false otherwise */
	public boolean isSetBuildingStreetId() {
		return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __BUILDINGSTREETID_ISSET_ID);
	}

	public void setBuildingStreetIdIsSet(boolean value) {
		__isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __BUILDINGSTREETID_ISSET_ID, value);
	}

	public String getBuildingNumber() {
		return this.buildingNumber;
	}

	public Geoobject setBuildingNumber(String buildingNumber) {
		this.buildingNumber = buildingNumber;
		return this;
	}

	public void unsetBuildingNumber() {
		this.buildingNumber = null;
	}

	public boolean isSetBuildingNumber() {
		return this.buildingNumber != null;
	}

	// Like the other string fields, buildingNumber has no backing bit; a non-null value alone
	// marks it present.
	public void setBuildingNumberIsSet(boolean value) {
		if (!value) {
			this.buildingNumber = null;
		}
	}

	public String getBuildingStreetName() {
		return this.buildingStreetName;
	}

	public Geoobject setBuildingStreetName(String buildingStreetName) {
		this.buildingStreetName = buildingStreetName;
		return this;
	}

	public void unsetBuildingStreetName() {
		this.buildingStreetName = null;
	}

	public boolean isSetBuildingStreetName() {
		return this.buildingStreetName != null;
	}

	public void setBuildingStreetNameIsSet(boolean value) {
		if (!value) {
			this.buildingStreetName = null;
		}
	}

	public String getBuildingStreetTypeName() {
		return this.buildingStreetTypeName;
	}

	public Geoobject setBuildingStreetTypeName(String buildingStreetTypeName) {
		this.buildingStreetTypeName = buildingStreetTypeName;
		return this;
	}

	public void unsetBuildingStreetTypeName() {
		this.buildingStreetTypeName = null;
	}

	public boolean isSetBuildingStreetTypeName() {
		return this.buildingStreetTypeName != null;
	}

	public void setBuildingStreetTypeNameIsSet(boolean value) {
		if (!value) {
			this.buildingStreetTypeName = null;
		}
	}

	public int getBuildingFloor() {
		return this.buildingFloor;
	}

	// buildingFloor is an int, so a floor given as 0 is stored as a set 0 and is told apart from
	// an absent floor only through bit 3.
	public Geoobject setBuildingFloor(int buildingFloor) {
		this.buildingFloor = buildingFloor;
		setBuildingFloorIsSet(true);
		return this;
	}

	public void unsetBuildingFloor() {
		__isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __BUILDINGFLOOR_ISSET_ID);
	}

	/** Returns true if field buildingFloor is set (has been assigned a value) and false otherwise */
	public boolean isSetBuildingFloor() {
		return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __BUILDINGFLOOR_ISSET_ID);
	}

	public void setBuildingFloorIsSet(boolean value) {
		__isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __BUILDINGFLOOR_ISSET_ID, value);
	}

	public String getBuildingPostIndex() {
		return this.buildingPostIndex;
	}

	public Geoobject setBuildingPostIndex(String buildingPostIndex) {
		this.buildingPostIndex = buildingPostIndex;
		return this;
	}

	public void unsetBuildingPostIndex() {
		this.buildingPostIndex = null;
	}

	public boolean isSetBuildingPostIndex() {
		return this.buildingPostIndex != null;
	}

	public void setBuildingPostIndexIsSet(boolean value) {
		if (!value) {
			this.buildingPostIndex = null;
		}
	}

	public String getStreetTypeName() {
		return this.streetTypeName;
	}

	public Geoobject setStreetTypeName(String streetTypeName) {
		this.streetTypeName = streetTypeName;
		return this;
	}

	public void unsetStreetTypeName() {
		this.streetTypeName = null;
	}

	public boolean isSetStreetTypeName() {
		return this.streetTypeName != null;
	}

	public void setStreetTypeNameIsSet(boolean value) {
		if (!value) {
			this.streetTypeName = null;
		}
	}

	public String getGeoobjectName() {
		return this.geoobjectName;
	}

	public Geoobject setGeoobjectName(String geoobjectName) {
		this.geoobjectName = geoobjectName;
		return this;
	}

	public void unsetGeoobjectName() {
		this.geoobjectName = null;
	}

	public boolean isSetGeoobjectName() {
		return this.geoobjectName != null;
	}

	public void setGeoobjectNameIsSet(boolean value) {
		if (!value) {
			this.geoobjectName = null;
		}
	}

	public long getId() {
		return this.id;
	}

	public Geoobject setId(long id) {
		this.id = id;
		setIdIsSet(true);
		return this;
	}

	public void unsetId() {
		__isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __ID_ISSET_ID);
	}

	/** Returns true if field id is set (has been assigned a value) and false otherwise */
	public boolean isSetId() {
		return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __ID_ISSET_ID);
	}

	public void setIdIsSet(boolean value) {
		__isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __ID_ISSET_ID, value);
	}

	public String getTownName() {
		return this.townName;
	}

	public Geoobject setTownName(String townName) {
		this.townName = townName;
		return this;
	}

	public void unsetTownName() {
		this.townName = null;
	}

	public boolean isSetTownName() {
		return this.townName != null;
	}

	public void setTownNameIsSet(boolean value) {
		if (!value) {
			this.townName = null;
		}
	}

	// Generic setter keyed by enum constant. A null value unsets the field, and any other value is
	// cast to the field's boxed type. A wrong box, such as Integer 5 for GEOMETRY_ID, throws
	// ClassCastException because the cast is to Long. A null field throws NullPointerException
	// from the switch.
	public void setFieldValue(_Fields field, Object value) {
		switch (field) {
		case DTYPE:
			if (value == null) {
				unsetDtype();
			} else {
				setDtype((String) value);
			}
			break;

		case GEOMETRY_ID:
			if (value == null) {
				unsetGeometryId();
			} else {
				// The Long is unboxed into setGeometryId, so presence is marked exactly as the
				// typed setter does.
				setGeometryId((Long) value);
			}
			break;

		case GEOOBJECT_TYPE_ID:
			if (value == null) {
				unsetGeoobjectTypeId();
			} else {
				setGeoobjectTypeId((Integer) value);
			}
			break;

		case GEOOBJECT_TYPE_NAME:
			if (value == null) {
				unsetGeoobjectTypeName();
			} else {
				setGeoobjectTypeName((String) value);
			}
			break;

		case BUILDING_STREET_ID:
			if (value == null) {
				unsetBuildingStreetId();
			} else {
				setBuildingStreetId((Long) value);
			}
			break;

		case BUILDING_NUMBER:
			if (value == null) {
				unsetBuildingNumber();
			} else {
				setBuildingNumber((String) value);
			}
			break;

		case BUILDING_STREET_NAME:
			if (value == null) {
				unsetBuildingStreetName();
			} else {
				setBuildingStreetName((String) value);
			}
			break;

		case BUILDING_STREET_TYPE_NAME:
			if (value == null) {
				unsetBuildingStreetTypeName();
			} else {
				setBuildingStreetTypeName((String) value);
			}
			break;

		case BUILDING_FLOOR:
			if (value == null) {
				unsetBuildingFloor();
			} else {
				setBuildingFloor((Integer) value);
			}
			break;

		case BUILDING_POST_INDEX:
			if (value == null) {
				unsetBuildingPostIndex();
			} else {
				setBuildingPostIndex((String) value);
			}
			break;

		case STREET_TYPE_NAME:
			if (value == null) {
				unsetStreetTypeName();
			} else {
				setStreetTypeName((String) value);
			}
			break;

		case GEOOBJECT_NAME:
			if (value == null) {
				unsetGeoobjectName();
			} else {
				setGeoobjectName((String) value);
			}
			break;

		case ID:
			if (value == null) {
				unsetId();
			} else {
				setId((Long) value);
			}
			break;

		case TOWN_NAME:
			if (value == null) {
				unsetTownName();
			} else {
				setTownName((String) value);
			}
			break;
		}
	}

	// Generic getter. Primitives come back boxed and hold their stored value even when unset (0 by
	// default), so null is returned only for an absent string. Call isSet to tell an absent
	// primitive from a set 0. A null field throws NullPointerException from the switch.
	public Object getFieldValue(_Fields field) {
		switch (field) {
		case DTYPE:
			return getDtype();

		case GEOMETRY_ID:
			return getGeometryId();

		case GEOOBJECT_TYPE_ID:
			return getGeoobjectTypeId();

		case GEOOBJECT_TYPE_NAME:
			return getGeoobjectTypeName();

		case BUILDING_STREET_ID:
			return getBuildingStreetId();

		case BUILDING_NUMBER:
			return getBuildingNumber();

		case BUILDING_STREET_NAME:
			return getBuildingStreetName();

		case BUILDING_STREET_TYPE_NAME:
			return getBuildingStreetTypeName();

		case BUILDING_FLOOR:
			return getBuildingFloor();

		case BUILDING_POST_INDEX:
			return getBuildingPostIndex();

		case STREET_TYPE_NAME:
			return getStreetTypeName();

		case GEOOBJECT_NAME:
			return getGeoobjectName();

		case ID:
			return getId();

		case TOWN_NAME:
			return getTownName();

		}
		// Reached only if a constant has no case above; each of the fourteen current constants
		// returns before this line.
		throw new IllegalStateException();
	}

	/** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
	public boolean isSet(_Fields field) {
		// Unlike getFieldValue and setFieldValue, which fail inside the switch, this method
		// rejects a null field up front with IllegalArgumentException.
		if (field == null) {
			throw new IllegalArgumentException();
		}

		switch (field) {
		case DTYPE:
			return isSetDtype();
		case GEOMETRY_ID:
			return isSetGeometryId();
		case GEOOBJECT_TYPE_ID:
			return isSetGeoobjectTypeId();
		case GEOOBJECT_TYPE_NAME:
			return isSetGeoobjectTypeName();
		case BUILDING_STREET_ID:
			return isSetBuildingStreetId();
		case BUILDING_NUMBER:
			return isSetBuildingNumber();
		case BUILDING_STREET_NAME:
			return isSetBuildingStreetName();
		case BUILDING_STREET_TYPE_NAME:
			return isSetBuildingStreetTypeName();
		case BUILDING_FLOOR:
			return isSetBuildingFloor();
		case BUILDING_POST_INDEX:
			return isSetBuildingPostIndex();
		case STREET_TYPE_NAME:
			return isSetStreetTypeName();
		case GEOOBJECT_NAME:
			return isSetGeoobjectName();
		case ID:
			return isSetId();
		case TOWN_NAME:
			return isSetTownName();
		}
		throw new IllegalStateException();
	}

	@Override
	public boolean equals(Object that) {
		// Accepts any object. Non-Geoobject arguments and null give false, and a Geoobject
		// argument is handed to the typed overload.
		if (that == null)
			return false;
		if (that instanceof Geoobject)
			return this.equals((Geoobject) that);
		return false;
	}

	// Compares fields in id order and stops at the first difference. A string pair matches when
	// both are null or both are non-null and equal. The five primitive pairs are compared by value
	// alone, with presence fixed to true, so an object whose geometryId was never set equals one
	// where geometryId was set to 0.
	public boolean equals(Geoobject that) {
		if (that == null)
			return false;

		boolean this_present_dtype = true && this.isSetDtype();
		boolean that_present_dtype = true && that.isSetDtype();
		if (this_present_dtype || that_present_dtype) {
			if (!(this_present_dtype && that_present_dtype))
				return false;
			if (!this.dtype.equals(that.dtype))
				return false;
		}

		// The presence flags here are the constant true, so the presence check always passes and
		// only the value comparison can return false.
		boolean this_present_geometryId = true;
		boolean that_present_geometryId = true;
		if (this_present_geometryId || that_present_geometryId) {
			if (!(this_present_geometryId && that_present_geometryId))
				return false;
			if (this.geometryId != that.geometryId)
				return false;
		}

		boolean this_present_geoobjectTypeId = true;
		boolean that_present_geoobjectTypeId = true;
		if (this_present_geoobjectTypeId || that_present_geoobjectTypeId) {
			if (!(this_present_geoobjectTypeId && that_present_geoobjectTypeId))
				return false;
			if (this.geoobjectTypeId != that.geoobjectTypeId)
				return false;
		}

		boolean this_present_geoobjectTypeName = true && this.isSetGeoobjectTypeName();
		boolean that_present_geoobjectTypeName = true && that.isSetGeoobjectTypeName();
		if (this_present_geoobjectTypeName || that_present_geoobjectTypeName) {
			if (!(this_present_geoobjectTypeName && that_present_geoobjectTypeName))
				return false;
			if (!this.geoobjectTypeName.equals(that.geoobjectTypeName))
				return false;
		}

		boolean this_present_buildingStreetId = true;
		boolean that_present_buildingStreetId = true;
		if (this_present_buildingStreetId || that_present_buildingStreetId) {
			if (!(this_present_buildingStreetId && that_present_buildingStreetId))
				return false;
			if (this.buildingStreetId != that.buildingStreetId)
				return false;
		}

		boolean this_present_buildingNumber = true && this.isSetBuildingNumber();
		boolean that_present_buildingNumber = true && that.isSetBuildingNumber();
		if (this_present_buildingNumber || that_present_buildingNumber) {
			if (!(this_present_buildingNumber && that_present_buildingNumber))
				return false;
			if (!this.buildingNumber.equals(that.buildingNumber))
				return false;
		}

		boolean this_present_buildingStreetName = true && this.isSetBuildingStreetName();
		boolean that_present_buildingStreetName = true && that.isSetBuildingStreetName();
		if (this_present_buildingStreetName || that_present_buildingStreetName) {
			if (!(this_present_buildingStreetName && that_present_buildingStreetName))
				return false;
			if (!this.buildingStreetName.equals(that.buildingStreetName))
				return false;
		}

		boolean this_present_buildingStreetTypeName = true && this.isSetBuildingStreetTypeName();
		boolean that_present_buildingStreetTypeName = true && that.isSetBuildingStreetTypeName();
		if (this_present_buildingStreetTypeName || that_present_buildingStreetTypeName) {
			if (!(this_present_buildingStreetTypeName && that_present_buildingStreetTypeName))
				return false;
			if (!this.buildingStreetTypeName.equals(that.buildingStreetTypeName))
				return false;
		}

		boolean this_present_buildingFloor = true;
		boolean that_present_buildingFloor = true;
		if (this_present_buildingFloor || that_present_buildingFloor) {
			if (!(this_present_buildingFloor && that_present_buildingFloor))
				return false;
			if (this.buildingFloor != that.buildingFloor)
				return false;
		}

		boolean this_present_buildingPostIndex = true && this.isSetBuildingPostIndex();
		boolean that_present_buildingPostIndex = true && that.isSetBuildingPostIndex();
		if (this_present_buildingPostIndex || that_present_buildingPostIndex) {
			if (!(this_present_buildingPostIndex && that_present_buildingPostIndex))
				return false;
			if (!this.buildingPostIndex.equals(that.buildingPostIndex))
				return false;
		}

		boolean this_present_streetTypeName = true && this.isSetStreetTypeName();
		boolean that_present_streetTypeName = true && that.isSetStreetTypeName();
		if (this_present_streetTypeName || that_present_streetTypeName) {
			if (!(this_present_streetTypeName && that_present_streetTypeName))
				return false;
			if (!this.streetTypeName.equals(that.streetTypeName))
				return false;
		}

		boolean this_present_geoobjectName = true && this.isSetGeoobjectName();
		boolean that_present_geoobjectName = true && that.isSetGeoobjectName();
		if (this_present_geoobjectName || that_present_geoobjectName) {
			if (!(this_present_geoobjectName && that_present_geoobjectName))
				return false;
			if (!this.geoobjectName.equals(that.geoobjectName))
				return false;
		}

		boolean this_present_id = true;
		boolean that_present_id = true;
		if (this_present_id || that_present_id) {
			if (!(this_present_id && that_present_id))
				return false;
			if (this.id != that.id)
				return false;
		}

		boolean this_present_townName = true && this.isSetTownName();
		boolean that_present_townName = true && that.isSetTownName();
		if (this_present_townName || that_present_townName) {
			if (!(this_present_townName && that_present_townName))
				return false;
			if (!this.townName.equals(that.townName))
				return false;
		}

		return true;
	}

	public int hashCode() {
		return 0;
	}

	// Orders objects of different runtime classes by class name. Otherwise it walks the fields in
	// id order. For each field, presence is compared first (an unset field sorts before a set one,
	// because false is less than true), then the values when both are set. For example, dtype null
	// against "x" gives -1. Unlike equals, this method does consult the primitive isset bits.
	public int compareTo(Geoobject other) {
		if (!getClass().equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}

		int lastComparison = 0;
		// other already has type Geoobject, so the cast cannot fail. A null other fails earlier,
		// at other.getClass(), with NullPointerException.
		Geoobject typedOther = (Geoobject) other;

		lastComparison = Boolean.valueOf(isSetDtype()).compareTo(typedOther.isSetDtype());
		if (lastComparison != 0) {
			return lastComparison;
		}
		// Values are compared only when both sides are present; the presence check just above has
		// already returned if exactly one is set.
		if (isSetDtype()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.dtype, typedOther.dtype);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetGeometryId()).compareTo(typedOther.isSetGeometryId());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetGeometryId()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.geometryId, typedOther.geometryId);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetGeoobjectTypeId()).compareTo(typedOther.isSetGeoobjectTypeId());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetGeoobjectTypeId()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.geoobjectTypeId, typedOther.geoobjectTypeId);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetGeoobjectTypeName()).compareTo(typedOther.isSetGeoobjectTypeName());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetGeoobjectTypeName()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.geoobjectTypeName, typedOther.geoobjectTypeName);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetBuildingStreetId()).compareTo(typedOther.isSetBuildingStreetId());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetBuildingStreetId()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.buildingStreetId, typedOther.buildingStreetId);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetBuildingNumber()).compareTo(typedOther.isSetBuildingNumber());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetBuildingNumber()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.buildingNumber, typedOther.buildingNumber);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetBuildingStreetName()).compareTo(typedOther.isSetBuildingStreetName());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetBuildingStreetName()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.buildingStreetName, typedOther.buildingStreetName);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetBuildingStreetTypeName()).compareTo(typedOther.isSetBuildingStreetTypeName());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetBuildingStreetTypeName()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.buildingStreetTypeName, typedOther.buildingStreetTypeName);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetBuildingFloor()).compareTo(typedOther.isSetBuildingFloor());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetBuildingFloor()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.buildingFloor, typedOther.buildingFloor);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetBuildingPostIndex()).compareTo(typedOther.isSetBuildingPostIndex());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetBuildingPostIndex()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.buildingPostIndex, typedOther.buildingPostIndex);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetStreetTypeName()).compareTo(typedOther.isSetStreetTypeName());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetStreetTypeName()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.streetTypeName, typedOther.streetTypeName);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetGeoobjectName()).compareTo(typedOther.isSetGeoobjectName());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetGeoobjectName()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.geoobjectName, typedOther.geoobjectName);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		// id is compared late, so two records with different ids can still be ordered by any
		// earlier differing field, for example geoobjectName.
		lastComparison = Boolean.valueOf(isSetId()).compareTo(typedOther.isSetId());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetId()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.id, typedOther.id);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetTownName()).compareTo(typedOther.isSetTownName());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetTownName()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.townName, typedOther.townName);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		return 0;
	}

	// Instance-level forward to findByThriftId, with the same result of null for ids outside
	// 1..14.
	public _Fields fieldForId(int fieldId) {
		return _Fields.findByThriftId(fieldId);
	}

	// Delegates to the scheme matching the protocol. A fresh scheme object is created per call, so
	// no parsing state is shared between reads.
	public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
		schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
	}

	// Counterpart of read. The chosen scheme decides whether unset primitive fields are written.
	public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
		schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
	}

	// Prints all fourteen fields in id order, writing null strings as "null" and primitives as
	// their raw values regardless of presence. A blank object prints as "Geoobject(dtype:null,
	// geometryId:0, geoobjectTypeId:0, ..., townName:null)".
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("Geoobject(");
		boolean first = true;

		sb.append("dtype:");
		if (this.dtype == null) {
			sb.append("null");
		} else {
			sb.append(this.dtype);
		}
		first = false;
		// first is false by this point, so the separator is always appended between fields and
		// never after the last one.
		if (!first)
			sb.append(", ");
		sb.append("geometryId:");
		sb.append(this.geometryId);
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("geoobjectTypeId:");
		sb.append(this.geoobjectTypeId);
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("geoobjectTypeName:");
		if (this.geoobjectTypeName == null) {
			sb.append("null");
		} else {
			sb.append(this.geoobjectTypeName);
		}
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("buildingStreetId:");
		sb.append(this.buildingStreetId);
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("buildingNumber:");
		if (this.buildingNumber == null) {
			sb.append("null");
		} else {
			sb.append(this.buildingNumber);
		}
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("buildingStreetName:");
		if (this.buildingStreetName == null) {
			sb.append("null");
		} else {
			sb.append(this.buildingStreetName);
		}
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("buildingStreetTypeName:");
		if (this.buildingStreetTypeName == null) {
			sb.append("null");
		} else {
			sb.append(this.buildingStreetTypeName);
		}
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("buildingFloor:");
		sb.append(this.buildingFloor);
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("buildingPostIndex:");
		if (this.buildingPostIndex == null) {
			sb.append("null");
		} else {
			sb.append(this.buildingPostIndex);
		}
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("streetTypeName:");
		if (this.streetTypeName == null) {
			sb.append("null");
		} else {
			sb.append(this.streetTypeName);
		}
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("geoobjectName:");
		if (this.geoobjectName == null) {
			sb.append("null");
		} else {
			sb.append(this.geoobjectName);
		}
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("id:");
		sb.append(this.id);
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("townName:");
		if (this.townName == null) {
			sb.append("null");
		} else {
			sb.append(this.townName);
		}
		first = false;
		sb.append(")");
		return sb.toString();
	}

	// Has no checks, so read and write accept an object in any state, including one where every
	// field is absent.
	public void validate() throws org.apache.thrift.TException {
	}

	// Java serialization writes the object through TCompactProtocol on top of the object stream.
	// Any TException is wrapped in IOException so the serialization contract holds.
	private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
		try {
			write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
		} catch (org.apache.thrift.TException te) {
			throw new java.io.IOException(te);
		}
	}

	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		try {
			// Java serialization doesn't call the default constructor, so reset the isset flags here.
			__isset_bitfield = 0;
			// The compact protocol reports the standard scheme, so this path goes through
			// GeoobjectStandardScheme.read. Every field not present in the stream stays at its JVM
			// default of null or 0.
			read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
		} catch (org.apache.thrift.TException te) {
			throw new java.io.IOException(te);
		}
	}

	// Each factory call creates a new scheme instance. Neither scheme class holds fields, so
	// instances are interchangeable.
	private static class GeoobjectStandardSchemeFactory implements SchemeFactory {
		public GeoobjectStandardScheme getScheme() {
			return new GeoobjectStandardScheme();
		}
	}

	private static class GeoobjectStandardScheme extends StandardScheme<Geoobject> {

		/**
		 * Reads tagged fields until the STOP marker. A field is stored only when both its id and
		 * its wire type match, for example id 2 sent as I64. A known id with the wrong type, or
		 * any unknown id, is skipped rather than failing. The object is not cleared first, so
		 * fields missing from the input keep whatever values they held before the call.
		 */
		public void read(org.apache.thrift.protocol.TProtocol iprot, Geoobject struct) throws org.apache.thrift.TException {
			org.apache.thrift.protocol.TField schemeField;
			iprot.readStructBegin();
			while (true) {
				schemeField = iprot.readFieldBegin();
				// The STOP marker ends the struct; without it the loop would keep reading field
				// headers from the stream.
				if (schemeField.type == org.apache.thrift.protocol.TType.STOP) {
					break;
				}
				switch (schemeField.id) {
				case 1: // DTYPE
					if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
						struct.dtype = iprot.readString();
						// This call has no effect, because dtype is already non-null from
						// readString; presence for strings follows from nullness.
						struct.setDtypeIsSet(true);
					} else {
						// Skipping consumes the value according to its declared type, so the next
						// readFieldBegin starts at the correct position.
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 2: // GEOMETRY_ID
					if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
						struct.geometryId = iprot.readI64();
						// Without this bit, the value just read would count as absent for isSet,
						// compareTo and the tuple writer.
						struct.setGeometryIdIsSet(true);
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 3: // GEOOBJECT_TYPE_ID
					if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
						struct.geoobjectTypeId = iprot.readI32();
						struct.setGeoobjectTypeIdIsSet(true);
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 4: // GEOOBJECT_TYPE_NAME
					if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
						struct.geoobjectTypeName = iprot.readString();
						struct.setGeoobjectTypeNameIsSet(true);
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 5: // BUILDING_STREET_ID
					if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
						struct.buildingStreetId = iprot.readI64();
						struct.setBuildingStreetIdIsSet(true);
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 6: // BUILDING_NUMBER
					if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
						struct.buildingNumber = iprot.readString();
						struct.setBuildingNumberIsSet(true);
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 7: // BUILDING_STREET_NAME
					if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
						struct.buildingStreetName = iprot.readString();
						struct.setBuildingStreetNameIsSet(true);
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 8: // BUILDING_STREET_TYPE_NAME
					if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
						struct.buildingStreetTypeName = iprot.readString();
						struct.setBuildingStreetTypeNameIsSet(true);
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 9: // BUILDING_FLOOR
					if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
						struct.buildingFloor = iprot.readI32();
						struct.setBuildingFloorIsSet(true);
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 10: // BUILDING_POST_INDEX
					if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
						struct.buildingPostIndex = iprot.readString();
						struct.setBuildingPostIndexIsSet(true);
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 11: // STREET_TYPE_NAME
					if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
						struct.streetTypeName = iprot.readString();
						struct.setStreetTypeNameIsSet(true);
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 12: // GEOOBJECT_NAME
					if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
						struct.geoobjectName = iprot.readString();
						struct.setGeoobjectNameIsSet(true);
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 13: // ID
					if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
						struct.id = iprot.readI64();
						struct.setIdIsSet(true);
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 14: // TOWN_NAME
					if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
						struct.townName = iprot.readString();
						struct.setTownNameIsSet(true);
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				// An unknown id is consumed and ignored, so input containing extra fields still
				// parses.
				default:
					org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
				}
				// Each field header must be closed before the next readFieldBegin, and this
				// applies to stored and skipped fields alike.
				iprot.readFieldEnd();
			}
			iprot.readStructEnd();
			// Runs after the struct end has been consumed, so a check added to validate later
			// would see the fully read object.
			struct.validate();
		}

		/**
		 * Writes a string only when it is non-null, but always writes all five primitive fields,
		 * ignoring their isset bits. An unset geometryId therefore goes out as 0, and the reader
		 * marks it set. An object that went through unsetGeometryId sends its last stored value.
		 */
		public void write(org.apache.thrift.protocol.TProtocol oprot, Geoobject struct) throws org.apache.thrift.TException {
			struct.validate();

			oprot.writeStructBegin(STRUCT_DESC);
			if (struct.dtype != null) {
				oprot.writeFieldBegin(DTYPE_FIELD_DESC);
				oprot.writeString(struct.dtype);
				oprot.writeFieldEnd();
			}
			oprot.writeFieldBegin(GEOMETRY_ID_FIELD_DESC);
			oprot.writeI64(struct.geometryId);
			oprot.writeFieldEnd();
			oprot.writeFieldBegin(GEOOBJECT_TYPE_ID_FIELD_DESC);
			oprot.writeI32(struct.geoobjectTypeId);
			oprot.writeFieldEnd();
			if (struct.geoobjectTypeName != null) {
				oprot.writeFieldBegin(GEOOBJECT_TYPE_NAME_FIELD_DESC);
				oprot.writeString(struct.geoobjectTypeName);
				oprot.writeFieldEnd();
			}
			oprot.writeFieldBegin(BUILDING_STREET_ID_FIELD_DESC);
			oprot.writeI64(struct.buildingStreetId);
			oprot.writeFieldEnd();
			if (struct.buildingNumber != null) {
				oprot.writeFieldBegin(BUILDING_NUMBER_FIELD_DESC);
				oprot.writeString(struct.buildingNumber);
				oprot.writeFieldEnd();
			}
			if (struct.buildingStreetName != null) {
				oprot.writeFieldBegin(BUILDING_STREET_NAME_FIELD_DESC);
				oprot.writeString(struct.buildingStreetName);
				oprot.writeFieldEnd();
			}
			if (struct.buildingStreetTypeName != null) {
				oprot.writeFieldBegin(BUILDING_STREET_TYPE_NAME_FIELD_DESC);
				oprot.writeString(struct.buildingStreetTypeName);
				oprot.writeFieldEnd();
			}
			oprot.writeFieldBegin(BUILDING_FLOOR_FIELD_DESC);
			oprot.writeI32(struct.buildingFloor);
			oprot.writeFieldEnd();
			if (struct.buildingPostIndex != null) {
				oprot.writeFieldBegin(BUILDING_POST_INDEX_FIELD_DESC);
				oprot.writeString(struct.buildingPostIndex);
				oprot.writeFieldEnd();
			}
			if (struct.streetTypeName != null) {
				oprot.writeFieldBegin(STREET_TYPE_NAME_FIELD_DESC);
				oprot.writeString(struct.streetTypeName);
				oprot.writeFieldEnd();
			}
			if (struct.geoobjectName != null) {
				oprot.writeFieldBegin(GEOOBJECT_NAME_FIELD_DESC);
				oprot.writeString(struct.geoobjectName);
				oprot.writeFieldEnd();
			}
			oprot.writeFieldBegin(ID_FIELD_DESC);
			oprot.writeI64(struct.id);
			oprot.writeFieldEnd();
			if (struct.townName != null) {
				oprot.writeFieldBegin(TOWN_NAME_FIELD_DESC);
				oprot.writeString(struct.townName);
				oprot.writeFieldEnd();
			}
			// The STOP marker lets the reader's loop end. Any field written after it would never
			// be read.
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

	}

	private static class GeoobjectTupleSchemeFactory implements SchemeFactory {
		public GeoobjectTupleScheme getScheme() {
			return new GeoobjectTupleScheme();
		}
	}

	// Compact positional encoding with no field ids or types on the wire. Writer and reader must
	// agree exactly on bit order and value order. The cast below requires a TTupleProtocol and
	// otherwise fails with ClassCastException.
	private static class GeoobjectTupleScheme extends TupleScheme<Geoobject> {

		@Override
		public void write(org.apache.thrift.protocol.TProtocol prot, Geoobject struct) throws org.apache.thrift.TException {
			TTupleProtocol oprot = (TTupleProtocol) prot;
			// Bit index equals field id minus one. An object with only dtype and id set yields
			// bits 0 and 12, and only those two values follow the mask.
			BitSet optionals = new BitSet();
			if (struct.isSetDtype()) {
				optionals.set(0);
			}
			if (struct.isSetGeometryId()) {
				optionals.set(1);
			}
			if (struct.isSetGeoobjectTypeId()) {
				optionals.set(2);
			}
			if (struct.isSetGeoobjectTypeName()) {
				optionals.set(3);
			}
			if (struct.isSetBuildingStreetId()) {
				optionals.set(4);
			}
			if (struct.isSetBuildingNumber()) {
				optionals.set(5);
			}
			if (struct.isSetBuildingStreetName()) {
				optionals.set(6);
			}
			if (struct.isSetBuildingStreetTypeName()) {
				optionals.set(7);
			}
			if (struct.isSetBuildingFloor()) {
				optionals.set(8);
			}
			if (struct.isSetBuildingPostIndex()) {
				optionals.set(9);
			}
			if (struct.isSetStreetTypeName()) {
				optionals.set(10);
			}
			if (struct.isSetGeoobjectName()) {
				optionals.set(11);
			}
			if (struct.isSetId()) {
				optionals.set(12);
			}
			if (struct.isSetTownName()) {
				optionals.set(13);
			}
			// The mask is written with a width of 14 bits, which the reader repeats in
			// readBitSet(14). Both numbers must change together if a field is added.
			oprot.writeBitSet(optionals, 14);
			// Values follow in the same order as the mask bits, and each is written only when its
			// bit was set above. Reordering these blocks without reordering the reader misaligns
			// every later value.
			if (struct.isSetDtype()) {
				oprot.writeString(struct.dtype);
			}
			// Unlike the standard writer, this writer omits unset primitive fields, so the
			// receiver leaves them untouched and unmarked.
			if (struct.isSetGeometryId()) {
				oprot.writeI64(struct.geometryId);
			}
			if (struct.isSetGeoobjectTypeId()) {
				oprot.writeI32(struct.geoobjectTypeId);
			}
			if (struct.isSetGeoobjectTypeName()) {
				oprot.writeString(struct.geoobjectTypeName);
			}
			if (struct.isSetBuildingStreetId()) {
				oprot.writeI64(struct.buildingStreetId);
			}
			if (struct.isSetBuildingNumber()) {
				oprot.writeString(struct.buildingNumber);
			}
			if (struct.isSetBuildingStreetName()) {
				oprot.writeString(struct.buildingStreetName);
			}
			if (struct.isSetBuildingStreetTypeName()) {
				oprot.writeString(struct.buildingStreetTypeName);
			}
			if (struct.isSetBuildingFloor()) {
				oprot.writeI32(struct.buildingFloor);
			}
			if (struct.isSetBuildingPostIndex()) {
				oprot.writeString(struct.buildingPostIndex);
			}
			if (struct.isSetStreetTypeName()) {
				oprot.writeString(struct.streetTypeName);
			}
			if (struct.isSetGeoobjectName()) {
				oprot.writeString(struct.geoobjectName);
			}
			if (struct.isSetId()) {
				oprot.writeI64(struct.id);
			}
			if (struct.isSetTownName()) {
				oprot.writeString(struct.townName);
			}
		}

		@Override
		public void read(org.apache.thrift.protocol.TProtocol prot, Geoobject struct) throws org.apache.thrift.TException {
			TTupleProtocol iprot = (TTupleProtocol) prot;
			// Reads the 14-bit mask, then only the values it flags, in id order. Fields whose bit
			// is clear are not reset, so they keep their prior values and presence. A fresh or
			// cleared object is needed to get a clean result.
			BitSet incoming = iprot.readBitSet(14);
			if (incoming.get(0)) {
				// Reads consume values in the same order the writer emitted them. Reading a field
				// that was not flagged would take the next field's bytes.
				struct.dtype = iprot.readString();
				struct.setDtypeIsSet(true);
			}
			if (incoming.get(1)) {
				struct.geometryId = iprot.readI64();
				struct.setGeometryIdIsSet(true);
			}
			if (incoming.get(2)) {
				struct.geoobjectTypeId = iprot.readI32();
				struct.setGeoobjectTypeIdIsSet(true);
			}
			if (incoming.get(3)) {
				struct.geoobjectTypeName = iprot.readString();
				struct.setGeoobjectTypeNameIsSet(true);
			}
			if (incoming.get(4)) {
				struct.buildingStreetId = iprot.readI64();
				struct.setBuildingStreetIdIsSet(true);
			}
			if (incoming.get(5)) {
				struct.buildingNumber = iprot.readString();
				struct.setBuildingNumberIsSet(true);
			}
			if (incoming.get(6)) {
				struct.buildingStreetName = iprot.readString();
				struct.setBuildingStreetNameIsSet(true);
			}
			if (incoming.get(7)) {
				struct.buildingStreetTypeName = iprot.readString();
				struct.setBuildingStreetTypeNameIsSet(true);
			}
			if (incoming.get(8)) {
				struct.buildingFloor = iprot.readI32();
				struct.setBuildingFloorIsSet(true);
			}
			if (incoming.get(9)) {
				struct.buildingPostIndex = iprot.readString();
				struct.setBuildingPostIndexIsSet(true);
			}
			if (incoming.get(10)) {
				struct.streetTypeName = iprot.readString();
				struct.setStreetTypeNameIsSet(true);
			}
			if (incoming.get(11)) {
				struct.geoobjectName = iprot.readString();
				struct.setGeoobjectNameIsSet(true);
			}
			if (incoming.get(12)) {
				// Setting bit 4 here restores id's presence, so a round trip through this scheme
				// keeps isSetId the same as on the writing side.
				struct.id = iprot.readI64();
				struct.setIdIsSet(true);
			}
			if (incoming.get(13)) {
				// townName is the last flagged value. After it the reader returns without an end
				// marker, because the tuple format relies on the mask alone.
				struct.townName = iprot.readString();
				struct.setTownNameIsSet(true);
			}
		}
	}

}
