/*
 * Holds a record of fifteen fields (nine strings, five longs and one boolean) as an Apache Thrift
 * struct, and converts it to and from Thrift protocols and Java serialization. String fields count
 * as set when they are non-null. The six primitive fields record whether they are set in bits of
 * one shared byte, and the setters, clear, copying and both read paths keep those bits in step
 * with the values. read and write look up the protocol's scheme class in a static map and hand off
 * to one of two nested codecs. The standard codec writes tagged fields and skips unknown ones. The
 * tuple codec writes a 15-bit presence mask and then the set values in field-id order. The _Fields
 * enum and metaDataMap let callers reach any field by enum through setFieldValue, getFieldValue
 * and isSet.
 */
package ru.cyneza.mapServiceClient.thrift.modules;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Instances are mutable and have no synchronization, so an instance shared between threads needs
 * outside locking while it is changed, read from a protocol or written to one.
 */
public class FullOrganizationCard implements TBase<FullOrganizationCard, FullOrganizationCard._Fields>, Serializable, Cloneable {
  /**
   * Struct descriptor that the standard scheme passes to writeStructBegin before any field is
   * written.
   */
  private static final TStruct STRUCT_DESC = new TStruct("FullOrganizationCard");

  /**
   * Each descriptor pairs a wire name, a Thrift type and a field id. The standard writer sends
   * them ahead of each value, and the standard reader matches incoming ids 1 to 15 and types
   * against the same numbers. Changing an id or a type therefore stops this class from reading
   * data from peers that still use the old one.
   */
  private static final TField NAME_FIELD_DESC = new TField("name", TType.STRING, (short)1);
  private static final TField GEOMETRY_ID_FIELD_DESC = new TField("geometryId", TType.I64, (short)2);
  private static final TField BUILDING_NUMBER_FIELD_DESC = new TField("buildingNumber", TType.STRING, (short)3);
  private static final TField STREET_NAME_FIELD_DESC = new TField("streetName", TType.STRING, (short)4);
  private static final TField STREET_TYPE_NAME_FIELD_DESC = new TField("streetTypeName", TType.STRING, (short)5);
  private static final TField PARENT_ID_FIELD_DESC = new TField("parentId", TType.I64, (short)6);
  private static final TField COMMENT_IN_CARD_SHOW_ALWAYS_FIELD_DESC = new TField("commentInCardShowAlways", TType.BOOL, (short)7);
  private static final TField COMMENT_IN_CARD_FIELD_DESC = new TField("commentInCard", TType.STRING, (short)8);
  private static final TField ARTICLE_FIELD_DESC = new TField("article", TType.STRING, (short)9);
  private static final TField WORK_TIME_ID_FIELD_DESC = new TField("workTimeId", TType.I64, (short)10);
  private static final TField TOWN_ID_FIELD_DESC = new TField("townId", TType.I64, (short)11);
  private static final TField OFFICE_FIELD_DESC = new TField("office", TType.STRING, (short)12);
  private static final TField STREET_GEOMETRY_ID_FIELD_DESC = new TField("streetGeometryId", TType.I64, (short)13);
  private static final TField TOWN_NAME_FIELD_DESC = new TField("townName", TType.STRING, (short)14);
  private static final TField COMMENT_FIELD_DESC = new TField("comment", TType.STRING, (short)15);

  /**
   * Keyed by the scheme class that a protocol reports through getScheme(). read and write consult
   * this map on every call, so a protocol reporting any other class finds no factory. The map is
   * filled once in the static block and not changed afterwards.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    // The standard scheme serves field-tagged protocols such as binary and compact, and the tuple
    // scheme serves TTupleProtocol.
    schemes.put(StandardScheme.class, new FullOrganizationCardStandardSchemeFactory());
    schemes.put(TupleScheme.class, new FullOrganizationCardTupleSchemeFactory());
  }

  /**
   * The fields are public and can be assigned directly. Assigning a primitive field this way does
   * not touch __isset_bitfield, because only the setters, the all-args constructor and the read
   * paths set those bits.
   */
  public String name;
  public long geometryId;
  public String buildingNumber;
  public String streetName;
  public String streetTypeName;
  public long parentId;
  /**
   * Its presence is kept in a bit, so isSetCommentInCardShowAlways can tell "never set" from "set
   * to false", while the getter returns false in both cases.
   */
  public boolean commentInCardShowAlways;
  public String commentInCard;
  public String article;
  public long workTimeId;
  public long townId;
  public String office;
  public long streetGeometryId;
  public String townName;
  public String comment;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * Each constant carries the same id and name as the matching *_FIELD_DESC constant.
     * findByThriftId and fieldForId depend on these ids matching the wire ids.
     */
    NAME((short)1, "name"),
    GEOMETRY_ID((short)2, "geometryId"),
    BUILDING_NUMBER((short)3, "buildingNumber"),
    STREET_NAME((short)4, "streetName"),
    STREET_TYPE_NAME((short)5, "streetTypeName"),
    PARENT_ID((short)6, "parentId"),
    COMMENT_IN_CARD_SHOW_ALWAYS((short)7, "commentInCardShowAlways"),
    COMMENT_IN_CARD((short)8, "commentInCard"),
    ARTICLE((short)9, "article"),
    WORK_TIME_ID((short)10, "workTimeId"),
    TOWN_ID((short)11, "townId"),
    OFFICE((short)12, "office"),
    STREET_GEOMETRY_ID((short)13, "streetGeometryId"),
    TOWN_NAME((short)14, "townName"),
    COMMENT((short)15, "comment");

    /**
     * Filled once in the static block below from the field name of every constant. findByName
     * returns null for any name that is not in it, including a name that differs only in case, and
     * for null.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Ids 1 to 15 map directly to constants. Zero, negative ids and ids of 16 or more fall to
      // the default case and give null; for example, findByThriftId(16) returns null.
      switch(fieldId) {
        case 1: // NAME
          return NAME;
        case 2: // GEOMETRY_ID
          return GEOMETRY_ID;
        case 3: // BUILDING_NUMBER
          return BUILDING_NUMBER;
        case 4: // STREET_NAME
          return STREET_NAME;
        case 5: // STREET_TYPE_NAME
          return STREET_TYPE_NAME;
        case 6: // PARENT_ID
          return PARENT_ID;
        case 7: // COMMENT_IN_CARD_SHOW_ALWAYS
          return COMMENT_IN_CARD_SHOW_ALWAYS;
        case 8: // COMMENT_IN_CARD
          return COMMENT_IN_CARD;
        case 9: // ARTICLE
          return ARTICLE;
        case 10: // WORK_TIME_ID
          return WORK_TIME_ID;
        case 11: // TOWN_ID
          return TOWN_ID;
        case 12: // OFFICE
          return OFFICE;
        case 13: // STREET_GEOMETRY_ID
          return STREET_GEOMETRY_ID;
        case 14: // TOWN_NAME
          return TOWN_NAME;
        case 15: // COMMENT
          return COMMENT;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Uses findByThriftId and turns its null into an exception that names the id; an id of 99,
      // for example, gives the message "Field 99 doesn't exist!".
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      return byName.get(name);
    }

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
  /**
   * Bit positions inside __isset_bitfield: 0 is geometryId, and 1 to 5 are parentId,
   * commentInCardShowAlways, workTimeId, townId and streetGeometryId. Together they use six of the
   * byte's eight bits.
   */
  private static final int __PARENTID_ISSET_ID = 1;
  private static final int __COMMENTINCARDSHOWALWAYS_ISSET_ID = 2;
  private static final int __WORKTIMEID_ISSET_ID = 3;
  private static final int __TOWNID_ISSET_ID = 4;
  private static final int __STREETGEOMETRYID_ISSET_ID = 5;
  /**
   * Starts at 0, meaning no primitive field is set. After setGeometryId and setTownId it holds
   * bits 0 and 4, which is 1 + 16 = 17.
   */
  private byte __isset_bitfield = 0;
  /**
   * Built in an EnumMap so that entries iterate in field-id order, then wrapped read-only. Every
   * field is listed with the DEFAULT requirement, and validate checks none of them.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.NAME, new FieldMetaData("name", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.GEOMETRY_ID, new FieldMetaData("geometryId", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.BUILDING_NUMBER, new FieldMetaData("buildingNumber", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.STREET_NAME, new FieldMetaData("streetName", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.STREET_TYPE_NAME, new FieldMetaData("streetTypeName", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.PARENT_ID, new FieldMetaData("parentId", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.COMMENT_IN_CARD_SHOW_ALWAYS, new FieldMetaData("commentInCardShowAlways", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.COMMENT_IN_CARD, new FieldMetaData("commentInCard", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.ARTICLE, new FieldMetaData("article", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.WORK_TIME_ID, new FieldMetaData("workTimeId", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.TOWN_ID, new FieldMetaData("townId", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.OFFICE, new FieldMetaData("office", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.STREET_GEOMETRY_ID, new FieldMetaData("streetGeometryId", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.TOWN_NAME, new FieldMetaData("townName", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.COMMENT, new FieldMetaData("comment", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map with FieldMetaData under this class, so Thrift utilities can look up each
    // field's name, type and requirement by class.
    FieldMetaData.addStructMetaDataMap(FullOrganizationCard.class, metaDataMap);
  }

  /**
   * Leaves strings null, primitives at zero or false and every isset bit clear, so isSet returns
   * false for every field.
   */
  public FullOrganizationCard() {
  }

  /**
   * Sets all five longs and the boolean together with their isset bits, so even a 0 passed here
   * counts as set. A null string argument still leaves that field unset.
   */
  public FullOrganizationCard(
    String name,
    long geometryId,
    String buildingNumber,
    String streetName,
    String streetTypeName,
    long parentId,
    boolean commentInCardShowAlways,
    String commentInCard,
    String article,
    long workTimeId,
    long townId,
    String office,
    long streetGeometryId,
    String townName,
    String comment)
  {
    this();
    this.name = name;
    this.geometryId = geometryId;
    setGeometryIdIsSet(true);
    this.buildingNumber = buildingNumber;
    this.streetName = streetName;
    this.streetTypeName = streetTypeName;
    this.parentId = parentId;
    setParentIdIsSet(true);
    this.commentInCardShowAlways = commentInCardShowAlways;
    setCommentInCardShowAlwaysIsSet(true);
    this.commentInCard = commentInCard;
    this.article = article;
    this.workTimeId = workTimeId;
    setWorkTimeIdIsSet(true);
    this.townId = townId;
    setTownIdIsSet(true);
    this.office = office;
    this.streetGeometryId = streetGeometryId;
    setStreetGeometryIdIsSet(true);
    this.townName = townName;
    this.comment = comment;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public FullOrganizationCard(FullOrganizationCard other) {
    // Copying the bitfield first carries over the set state of the six primitive fields. Their
    // values are then copied whether or not they are set.
    __isset_bitfield = other.__isset_bitfield;
    // Strings are immutable, so sharing the reference yields an independent copy. An unset (null)
    // field in the source leaves this field null too.
    if (other.isSetName()) {
      this.name = other.name;
    }
    this.geometryId = other.geometryId;
    if (other.isSetBuildingNumber()) {
      this.buildingNumber = other.buildingNumber;
    }
    if (other.isSetStreetName()) {
      this.streetName = other.streetName;
    }
    if (other.isSetStreetTypeName()) {
      this.streetTypeName = other.streetTypeName;
    }
    this.parentId = other.parentId;
    this.commentInCardShowAlways = other.commentInCardShowAlways;
    if (other.isSetCommentInCard()) {
      this.commentInCard = other.commentInCard;
    }
    if (other.isSetArticle()) {
      this.article = other.article;
    }
    this.workTimeId = other.workTimeId;
    this.townId = other.townId;
    if (other.isSetOffice()) {
      this.office = other.office;
    }
    this.streetGeometryId = other.streetGeometryId;
    if (other.isSetTownName()) {
      this.townName = other.townName;
    }
    if (other.isSetComment()) {
      this.comment = other.comment;
    }
  }

  /**
   * Uses the copy constructor, so the result equals this instance and compareTo returns 0 for it.
   */
  public FullOrganizationCard deepCopy() {
    return new FullOrganizationCard(this);
  }

  /**
   * Returns every field to the state of a freshly constructed instance: strings null, primitives
   * zero or false, and all isset bits clear.
   */
  @Override
  public void clear() {
    this.name = null;
    setGeometryIdIsSet(false);
    this.geometryId = 0;
    this.buildingNumber = null;
    this.streetName = null;
    this.streetTypeName = null;
    setParentIdIsSet(false);
    this.parentId = 0;
    setCommentInCardShowAlwaysIsSet(false);
    this.commentInCardShowAlways = false;
    this.commentInCard = null;
    this.article = null;
    setWorkTimeIdIsSet(false);
    this.workTimeId = 0;
    setTownIdIsSet(false);
    this.townId = 0;
    this.office = null;
    setStreetGeometryIdIsSet(false);
    this.streetGeometryId = 0;
    this.townName = null;
    this.comment = null;
  }

  public String getName() {
    return this.name;
  }

  /**
   * Returns this so that setters can be chained. Passing null has the same effect as unsetName.
   */
  public FullOrganizationCard setName(String name) {
    this.name = name;
    return this;
  }

  public void unsetName() {
    this.name = null;
  }

  /** Returns true if field name is set (has been assigned a value) and false otherwise */
  public boolean isSetName() {
    return this.name != null;
  }

  /**
   * Only false has an effect, and it nulls the field. true does nothing, because a string field
   * counts as set only while it holds a value. The other string fields' *IsSet methods follow the
   * same rule.
   */
  public void setNameIsSet(boolean value) {
    if (!value) {
      this.name = null;
    }
  }

  public long getGeometryId() {
    return this.geometryId;
  }

  /**
   * Also sets bit 0, so a value of 0 stored here is reported as set. A new instance, which also
   * holds 0, reports the field as unset.
   */
  public FullOrganizationCard setGeometryId(long geometryId) {
    this.geometryId = geometryId;
    setGeometryIdIsSet(true);
    return this;
  }

  /**
   * Clears only the presence bit and leaves the stored value in place. getGeometryId still returns
   * the old number and the standard writer still sends it, but the tuple writer leaves it out.
   */
  public void unsetGeometryId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __GEOMETRYID_ISSET_ID);
  }

  /** Returns true if field geometryId is set (has been assigned a value) and false otherwise */
  public boolean isSetGeometryId() {
    return EncodingUtils.testBit(__isset_bitfield, __GEOMETRYID_ISSET_ID);
  }

  /**
   * Sets the bit to either value without touching geometryId. The read paths call it with true
   * right after assigning the field.
   */
  public void setGeometryIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __GEOMETRYID_ISSET_ID, value);
  }

  public String getBuildingNumber() {
    return this.buildingNumber;
  }

  public FullOrganizationCard setBuildingNumber(String buildingNumber) {
    this.buildingNumber = buildingNumber;
    return this;
  }

  public void unsetBuildingNumber() {
    this.buildingNumber = null;
  }

  /** Returns true if field buildingNumber is set (has been assigned a value) and false otherwise */
  public boolean isSetBuildingNumber() {
    return this.buildingNumber != null;
  }

  public void setBuildingNumberIsSet(boolean value) {
    if (!value) {
      this.buildingNumber = null;
    }
  }

  public String getStreetName() {
    return this.streetName;
  }

  public FullOrganizationCard setStreetName(String streetName) {
    this.streetName = streetName;
    return this;
  }

  public void unsetStreetName() {
    this.streetName = null;
  }

  /** Returns true if field streetName is set (has been assigned a value) and false otherwise */
  public boolean isSetStreetName() {
    return this.streetName != null;
  }

  public void setStreetNameIsSet(boolean value) {
    if (!value) {
      this.streetName = null;
    }
  }

  public String getStreetTypeName() {
    return this.streetTypeName;
  }

  public FullOrganizationCard setStreetTypeName(String streetTypeName) {
    this.streetTypeName = streetTypeName;
    return this;
  }

  public void unsetStreetTypeName() {
    this.streetTypeName = null;
  }

  /** Returns true if field streetTypeName is set (has been assigned a value) and false otherwise */
  public boolean isSetStreetTypeName() {
    return this.streetTypeName != null;
  }

  public void setStreetTypeNameIsSet(boolean value) {
    if (!value) {
      this.streetTypeName = null;
    }
  }

  public long getParentId() {
    return this.parentId;
  }

  public FullOrganizationCard setParentId(long parentId) {
    this.parentId = parentId;
    setParentIdIsSet(true);
    return this;
  }

  public void unsetParentId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __PARENTID_ISSET_ID);
  }

  /** Returns true if field parentId is set (has been assigned a value) and false otherwise */
  public boolean isSetParentId() {
    return EncodingUtils.testBit(__isset_bitfield, __PARENTID_ISSET_ID);
  }

  public void setParentIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __PARENTID_ISSET_ID, value);
  }

  /**
   * Returns the stored value even when the bit is clear. Use isSetCommentInCardShowAlways to tell
   * an unset field from one explicitly set to false.
   */
  public boolean isCommentInCardShowAlways() {
    return this.commentInCardShowAlways;
  }

  public FullOrganizationCard setCommentInCardShowAlways(boolean commentInCardShowAlways) {
    this.commentInCardShowAlways = commentInCardShowAlways;
    setCommentInCardShowAlwaysIsSet(true);
    return this;
  }

  public void unsetCommentInCardShowAlways() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __COMMENTINCARDSHOWALWAYS_ISSET_ID);
  }

  /** Returns true if field commentInCardShowAlways is set (has been assigned a value) and false otherwise */
  public boolean isSetCommentInCardShowAlways() {
    return EncodingUtils.testBit(__isset_bitfield, __COMMENTINCARDSHOWALWAYS_ISSET_ID);
  }

  public void setCommentInCardShowAlwaysIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __COMMENTINCARDSHOWALWAYS_ISSET_ID, value);
  }

  public String getCommentInCard() {
    return this.commentInCard;
  }

  public FullOrganizationCard setCommentInCard(String commentInCard) {
    this.commentInCard = commentInCard;
    return this;
  }

  public void unsetCommentInCard() {
    this.commentInCard = null;
  }

  /** Returns true if field commentInCard is set (has been assigned a value) and false otherwise */
  public boolean isSetCommentInCard() {
    return this.commentInCard != null;
  }

  public void setCommentInCardIsSet(boolean value) {
    if (!value) {
      this.commentInCard = null;
    }
  }

  public String getArticle() {
    return this.article;
  }

  public FullOrganizationCard setArticle(String article) {
    this.article = article;
    return this;
  }

  public void unsetArticle() {
    this.article = null;
  }

  /** Returns true if field article is set (has been assigned a value) and false otherwise */
  public boolean isSetArticle() {
    return this.article != null;
  }

  public void setArticleIsSet(boolean value) {
    if (!value) {
      this.article = null;
    }
  }

  public long getWorkTimeId() {
    return this.workTimeId;
  }

  public FullOrganizationCard setWorkTimeId(long workTimeId) {
    this.workTimeId = workTimeId;
    setWorkTimeIdIsSet(true);
    return this;
  }

  public void unsetWorkTimeId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __WORKTIMEID_ISSET_ID);
  }

  /** Returns true if field workTimeId is set (has been assigned a value) and false otherwise */
  public boolean isSetWorkTimeId() {
    return EncodingUtils.testBit(__isset_bitfield, __WORKTIMEID_ISSET_ID);
  }

  public void setWorkTimeIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __WORKTIMEID_ISSET_ID, value);
  }

  public long getTownId() {
    return this.townId;
  }

  public FullOrganizationCard setTownId(long townId) {
    this.townId = townId;
    setTownIdIsSet(true);
    return this;
  }

  public void unsetTownId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TOWNID_ISSET_ID);
  }

  /** Returns true if field townId is set (has been assigned a value) and false otherwise */
  public boolean isSetTownId() {
    return EncodingUtils.testBit(__isset_bitfield, __TOWNID_ISSET_ID);
  }

  public void setTownIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TOWNID_ISSET_ID, value);
  }

  public String getOffice() {
    return this.office;
  }

  public FullOrganizationCard setOffice(String office) {
    this.office = office;
    return this;
  }

  public void unsetOffice() {
    this.office = null;
  }

  /** Returns true if field office is set (has been assigned a value) and false otherwise */
  public boolean isSetOffice() {
    return this.office != null;
  }

  public void setOfficeIsSet(boolean value) {
    if (!value) {
      this.office = null;
    }
  }

  public long getStreetGeometryId() {
    return this.streetGeometryId;
  }

  public FullOrganizationCard setStreetGeometryId(long streetGeometryId) {
    this.streetGeometryId = streetGeometryId;
    setStreetGeometryIdIsSet(true);
    return this;
  }

  public void unsetStreetGeometryId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __STREETGEOMETRYID_ISSET_ID);
  }

  /** Returns true if field streetGeometryId is set (has been assigned a value) and false otherwise */
  public boolean isSetStreetGeometryId() {
    return EncodingUtils.testBit(__isset_bitfield, __STREETGEOMETRYID_ISSET_ID);
  }

  public void setStreetGeometryIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __STREETGEOMETRYID_ISSET_ID, value);
  }

  public String getTownName() {
    return this.townName;
  }

  public FullOrganizationCard setTownName(String townName) {
    this.townName = townName;
    return this;
  }

  public void unsetTownName() {
    this.townName = null;
  }

  /** Returns true if field townName is set (has been assigned a value) and false otherwise */
  public boolean isSetTownName() {
    return this.townName != null;
  }

  public void setTownNameIsSet(boolean value) {
    if (!value) {
      this.townName = null;
    }
  }

  public String getComment() {
    return this.comment;
  }

  public FullOrganizationCard setComment(String comment) {
    this.comment = comment;
    return this;
  }

  public void unsetComment() {
    this.comment = null;
  }

  /** Returns true if field comment is set (has been assigned a value) and false otherwise */
  public boolean isSetComment() {
    return this.comment != null;
  }

  public void setCommentIsSet(boolean value) {
    if (!value) {
      this.comment = null;
    }
  }

  /**
   * Picks the typed setter by enum, and sends null to the matching unset method. The primitive
   * fields expect a boxed Long or Boolean, so an Integer passed for GEOMETRY_ID throws
   * ClassCastException instead of widening. A null field throws NullPointerException from the
   * switch.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case NAME:
      if (value == null) {
        unsetName();
      } else {
        setName((String)value);
      }
      break;

    case GEOMETRY_ID:
      if (value == null) {
        unsetGeometryId();
      } else {
        // The cast unboxes the value, and setGeometryId then sets the isset bit as well.
        setGeometryId((Long)value);
      }
      break;

    case BUILDING_NUMBER:
      if (value == null) {
        unsetBuildingNumber();
      } else {
        setBuildingNumber((String)value);
      }
      break;

    case STREET_NAME:
      if (value == null) {
        unsetStreetName();
      } else {
        setStreetName((String)value);
      }
      break;

    case STREET_TYPE_NAME:
      if (value == null) {
        unsetStreetTypeName();
      } else {
        setStreetTypeName((String)value);
      }
      break;

    case PARENT_ID:
      if (value == null) {
        unsetParentId();
      } else {
        setParentId((Long)value);
      }
      break;

    case COMMENT_IN_CARD_SHOW_ALWAYS:
      if (value == null) {
        unsetCommentInCardShowAlways();
      } else {
        setCommentInCardShowAlways((Boolean)value);
      }
      break;

    case COMMENT_IN_CARD:
      if (value == null) {
        unsetCommentInCard();
      } else {
        setCommentInCard((String)value);
      }
      break;

    case ARTICLE:
      if (value == null) {
        unsetArticle();
      } else {
        setArticle((String)value);
      }
      break;

    case WORK_TIME_ID:
      if (value == null) {
        unsetWorkTimeId();
      } else {
        setWorkTimeId((Long)value);
      }
      break;

    case TOWN_ID:
      if (value == null) {
        unsetTownId();
      } else {
        setTownId((Long)value);
      }
      break;

    case OFFICE:
      if (value == null) {
        unsetOffice();
      } else {
        setOffice((String)value);
      }
      break;

    case STREET_GEOMETRY_ID:
      if (value == null) {
        unsetStreetGeometryId();
      } else {
        setStreetGeometryId((Long)value);
      }
      break;

    case TOWN_NAME:
      if (value == null) {
        unsetTownName();
      } else {
        setTownName((String)value);
      }
      break;

    case COMMENT:
      if (value == null) {
        unsetComment();
      } else {
        setComment((String)value);
      }
      break;

    }
  }

  /**
   * Primitive values come back boxed and are returned whether or not their bit is set; GEOMETRY_ID
   * on a new instance, for example, gives Long 0. Unset string fields return null.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case NAME:
      return getName();

    case GEOMETRY_ID:
      return getGeometryId();

    case BUILDING_NUMBER:
      return getBuildingNumber();

    case STREET_NAME:
      return getStreetName();

    case STREET_TYPE_NAME:
      return getStreetTypeName();

    case PARENT_ID:
      return getParentId();

    case COMMENT_IN_CARD_SHOW_ALWAYS:
      return isCommentInCardShowAlways();

    case COMMENT_IN_CARD:
      return getCommentInCard();

    case ARTICLE:
      return getArticle();

    case WORK_TIME_ID:
      return getWorkTimeId();

    case TOWN_ID:
      return getTownId();

    case OFFICE:
      return getOffice();

    case STREET_GEOMETRY_ID:
      return getStreetGeometryId();

    case TOWN_NAME:
      return getTownName();

    case COMMENT:
      return getComment();

    }
    // Reached only if the switch matches no case. Every current constant returns above, so a
    // constant added without a case would end up here.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Unlike setFieldValue and getFieldValue, which fail on null through the switch, this method
    // rejects a null field at the start with IllegalArgumentException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case NAME:
      return isSetName();
    case GEOMETRY_ID:
      return isSetGeometryId();
    case BUILDING_NUMBER:
      return isSetBuildingNumber();
    case STREET_NAME:
      return isSetStreetName();
    case STREET_TYPE_NAME:
      return isSetStreetTypeName();
    case PARENT_ID:
      return isSetParentId();
    case COMMENT_IN_CARD_SHOW_ALWAYS:
      return isSetCommentInCardShowAlways();
    case COMMENT_IN_CARD:
      return isSetCommentInCard();
    case ARTICLE:
      return isSetArticle();
    case WORK_TIME_ID:
      return isSetWorkTimeId();
    case TOWN_ID:
      return isSetTownId();
    case OFFICE:
      return isSetOffice();
    case STREET_GEOMETRY_ID:
      return isSetStreetGeometryId();
    case TOWN_NAME:
      return isSetTownName();
    case COMMENT:
      return isSetComment();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    // Only an instance of this class or a subclass reaches the typed comparison. Any other object,
    // and null, is unequal.
    if (that == null)
      return false;
    if (that instanceof FullOrganizationCard)
      return this.equals((FullOrganizationCard)that);
    return false;
  }

  /**
   * Two string fields match when both are null or both are equal. The six primitive fields are
   * compared by value alone: their presence flags are the constant true, so isset bits are
   * ignored. An instance with geometryId unset therefore equals one where setGeometryId(0) was
   * called.
   */
  public boolean equals(FullOrganizationCard that) {
    if (that == null)
      return false;

    boolean this_present_name = true && this.isSetName();
    boolean that_present_name = true && that.isSetName();
    if (this_present_name || that_present_name) {
      if (!(this_present_name && that_present_name))
        return false;
      // Reached only when both names are non-null, so calling equals on this.name cannot throw.
      if (!this.name.equals(that.name))
        return false;
    }

    // Both flags are constant true, so the outer if always runs and the inner early return never
    // fires. The check comes down to comparing the two longs.
    boolean this_present_geometryId = true;
    boolean that_present_geometryId = true;
    if (this_present_geometryId || that_present_geometryId) {
      if (!(this_present_geometryId && that_present_geometryId))
        return false;
      if (this.geometryId != that.geometryId)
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

    boolean this_present_streetName = true && this.isSetStreetName();
    boolean that_present_streetName = true && that.isSetStreetName();
    if (this_present_streetName || that_present_streetName) {
      if (!(this_present_streetName && that_present_streetName))
        return false;
      if (!this.streetName.equals(that.streetName))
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

    boolean this_present_parentId = true;
    boolean that_present_parentId = true;
    if (this_present_parentId || that_present_parentId) {
      if (!(this_present_parentId && that_present_parentId))
        return false;
      if (this.parentId != that.parentId)
        return false;
    }

    boolean this_present_commentInCardShowAlways = true;
    boolean that_present_commentInCardShowAlways = true;
    if (this_present_commentInCardShowAlways || that_present_commentInCardShowAlways) {
      if (!(this_present_commentInCardShowAlways && that_present_commentInCardShowAlways))
        return false;
      if (this.commentInCardShowAlways != that.commentInCardShowAlways)
        return false;
    }

    boolean this_present_commentInCard = true && this.isSetCommentInCard();
    boolean that_present_commentInCard = true && that.isSetCommentInCard();
    if (this_present_commentInCard || that_present_commentInCard) {
      if (!(this_present_commentInCard && that_present_commentInCard))
        return false;
      if (!this.commentInCard.equals(that.commentInCard))
        return false;
    }

    boolean this_present_article = true && this.isSetArticle();
    boolean that_present_article = true && that.isSetArticle();
    if (this_present_article || that_present_article) {
      if (!(this_present_article && that_present_article))
        return false;
      if (!this.article.equals(that.article))
        return false;
    }

    boolean this_present_workTimeId = true;
    boolean that_present_workTimeId = true;
    if (this_present_workTimeId || that_present_workTimeId) {
      if (!(this_present_workTimeId && that_present_workTimeId))
        return false;
      if (this.workTimeId != that.workTimeId)
        return false;
    }

    boolean this_present_townId = true;
    boolean that_present_townId = true;
    if (this_present_townId || that_present_townId) {
      if (!(this_present_townId && that_present_townId))
        return false;
      if (this.townId != that.townId)
        return false;
    }

    boolean this_present_office = true && this.isSetOffice();
    boolean that_present_office = true && that.isSetOffice();
    if (this_present_office || that_present_office) {
      if (!(this_present_office && that_present_office))
        return false;
      if (!this.office.equals(that.office))
        return false;
    }

    boolean this_present_streetGeometryId = true;
    boolean that_present_streetGeometryId = true;
    if (this_present_streetGeometryId || that_present_streetGeometryId) {
      if (!(this_present_streetGeometryId && that_present_streetGeometryId))
        return false;
      if (this.streetGeometryId != that.streetGeometryId)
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

    boolean this_present_comment = true && this.isSetComment();
    boolean that_present_comment = true && that.isSetComment();
    if (this_present_comment || that_present_comment) {
      if (!(this_present_comment && that_present_comment))
        return false;
      if (!this.comment.equals(that.comment))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Every instance returns 0, which keeps hashCode consistent with equals for any pair, since
    // equal objects must share a hash code.
    return 0;
  }

  /**
   * Orders instances field by field in id order, comparing presence first and then value, and
   * stops at the first difference.
   */
  @Override
  public int compareTo(FullOrganizationCard other) {
    // A subclass instance is ordered against this one by class name instead of by fields. A null
    // other throws NullPointerException at getClass.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    FullOrganizationCard typedOther = (FullOrganizationCard)other;

    // Boolean.valueOf(false).compareTo(true) is -1, so when name is unset here and set in other,
    // this instance sorts first and the result is -1.
    lastComparison = Boolean.valueOf(isSetName()).compareTo(typedOther.isSetName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetName()) {
      // Reached only when both names are set, because the presence comparison above returned 0.
      lastComparison = TBaseHelper.compareTo(this.name, typedOther.name);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // For the longs, presence comes from the isset bit. geometryId unset on one side and set to 0
    // on the other returns -1 here, even though both hold 0.
    lastComparison = Boolean.valueOf(isSetGeometryId()).compareTo(typedOther.isSetGeometryId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetGeometryId()) {
      lastComparison = TBaseHelper.compareTo(this.geometryId, typedOther.geometryId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBuildingNumber()).compareTo(typedOther.isSetBuildingNumber());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBuildingNumber()) {
      lastComparison = TBaseHelper.compareTo(this.buildingNumber, typedOther.buildingNumber);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetStreetName()).compareTo(typedOther.isSetStreetName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStreetName()) {
      lastComparison = TBaseHelper.compareTo(this.streetName, typedOther.streetName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetStreetTypeName()).compareTo(typedOther.isSetStreetTypeName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStreetTypeName()) {
      lastComparison = TBaseHelper.compareTo(this.streetTypeName, typedOther.streetTypeName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetParentId()).compareTo(typedOther.isSetParentId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetParentId()) {
      lastComparison = TBaseHelper.compareTo(this.parentId, typedOther.parentId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCommentInCardShowAlways()).compareTo(typedOther.isSetCommentInCardShowAlways());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCommentInCardShowAlways()) {
      lastComparison = TBaseHelper.compareTo(this.commentInCardShowAlways, typedOther.commentInCardShowAlways);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCommentInCard()).compareTo(typedOther.isSetCommentInCard());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCommentInCard()) {
      lastComparison = TBaseHelper.compareTo(this.commentInCard, typedOther.commentInCard);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetArticle()).compareTo(typedOther.isSetArticle());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetArticle()) {
      lastComparison = TBaseHelper.compareTo(this.article, typedOther.article);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetWorkTimeId()).compareTo(typedOther.isSetWorkTimeId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetWorkTimeId()) {
      lastComparison = TBaseHelper.compareTo(this.workTimeId, typedOther.workTimeId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTownId()).compareTo(typedOther.isSetTownId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTownId()) {
      lastComparison = TBaseHelper.compareTo(this.townId, typedOther.townId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetOffice()).compareTo(typedOther.isSetOffice());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOffice()) {
      lastComparison = TBaseHelper.compareTo(this.office, typedOther.office);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetStreetGeometryId()).compareTo(typedOther.isSetStreetGeometryId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStreetGeometryId()) {
      lastComparison = TBaseHelper.compareTo(this.streetGeometryId, typedOther.streetGeometryId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTownName()).compareTo(typedOther.isSetTownName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTownName()) {
      lastComparison = TBaseHelper.compareTo(this.townName, typedOther.townName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetComment()).compareTo(typedOther.isSetComment());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetComment()) {
      lastComparison = TBaseHelper.compareTo(this.comment, typedOther.comment);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    // Same lookup as _Fields.findByThriftId, so unknown ids give null.
    return _Fields.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    // Asks the protocol for its scheme class, fetches the matching factory and reads into this
    // instance through a new scheme object. Fields that are absent from the input keep their
    // current values, so reading into a reused instance without calling clear first can mix old
    // and new data.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    // Dispatches the same way as read. The standard and tuple schemes produce different layouts,
    // so the reader must use the same kind of protocol as the writer.
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Lists every field in id order, including unset ones. Primitives print their current value
    // and null strings print null, so a new instance starts with "FullOrganizationCard(name:null,
    // geometryId:0, buildingNumber:null".
    StringBuilder sb = new StringBuilder("FullOrganizationCard(");
    boolean first = true;

    sb.append("name:");
    if (this.name == null) {
      sb.append("null");
    } else {
      sb.append(this.name);
    }
    // first becomes false after the first field and stays false. Every later field is therefore
    // preceded by ", ", and nothing follows the last field except the closing parenthesis.
    first = false;
    if (!first) sb.append(", ");
    sb.append("geometryId:");
    sb.append(this.geometryId);
    first = false;
    if (!first) sb.append(", ");
    sb.append("buildingNumber:");
    if (this.buildingNumber == null) {
      sb.append("null");
    } else {
      sb.append(this.buildingNumber);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("streetName:");
    if (this.streetName == null) {
      sb.append("null");
    } else {
      sb.append(this.streetName);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("streetTypeName:");
    if (this.streetTypeName == null) {
      sb.append("null");
    } else {
      sb.append(this.streetTypeName);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("parentId:");
    sb.append(this.parentId);
    first = false;
    if (!first) sb.append(", ");
    sb.append("commentInCardShowAlways:");
    sb.append(this.commentInCardShowAlways);
    first = false;
    if (!first) sb.append(", ");
    sb.append("commentInCard:");
    if (this.commentInCard == null) {
      sb.append("null");
    } else {
      sb.append(this.commentInCard);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("article:");
    if (this.article == null) {
      sb.append("null");
    } else {
      sb.append(this.article);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("workTimeId:");
    sb.append(this.workTimeId);
    first = false;
    if (!first) sb.append(", ");
    sb.append("townId:");
    sb.append(this.townId);
    first = false;
    if (!first) sb.append(", ");
    sb.append("office:");
    if (this.office == null) {
      sb.append("null");
    } else {
      sb.append(this.office);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("streetGeometryId:");
    sb.append(this.streetGeometryId);
    first = false;
    if (!first) sb.append(", ");
    sb.append("townName:");
    if (this.townName == null) {
      sb.append("null");
    } else {
      sb.append(this.townName);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("comment:");
    if (this.comment == null) {
      sb.append("null");
    } else {
      sb.append(this.comment);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * The body is empty, so no field is required. The standard scheme calls it at the end of read
   * and at the start of write; the tuple scheme does not call it.
   */
  public void validate() throws TException {
  }

  /**
   * Java serialization stores the struct as Thrift compact-protocol bytes in the object stream
   * instead of using default field serialization. Any TException is wrapped in an IOException.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      // TCompactProtocol reports the standard scheme, so this path uses the tagged layout, which
      // always writes the primitive fields. An instance with geometryId unset therefore comes back
      // with that bit set and its stored value.
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Reads back exactly what writeObject wrote, so both ends must use TCompactProtocol.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // deserialization skips field initializers, so reset the isset flags
      __isset_bitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private static class FullOrganizationCardStandardSchemeFactory implements SchemeFactory {
    /**
     * Returns a new scheme object on each call. The scheme has no fields of its own, so using a
     * new one for every read or write is harmless.
     */
    public FullOrganizationCardStandardScheme getScheme() {
      return new FullOrganizationCardStandardScheme();
    }
  }

  private static class FullOrganizationCardStandardScheme extends StandardScheme<FullOrganizationCard> {

    /**
     * Reads fields in whatever order they arrive until a STOP marker. A known id with an
     * unexpected wire type is skipped instead of failing the read, and an unknown id is skipped
     * too, so input with extra fields still parses. A repeated id overwrites the earlier value.
     */
    public void read(TProtocol iprot, FullOrganizationCard struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        // STOP ends the struct, and its id is not examined.
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // NAME
            if (schemeField.type == TType.STRING) {
              struct.name = iprot.readString();
              // setNameIsSet(true) changes nothing for a string field, because presence comes from
              // the non-null value just read.
              struct.setNameIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // GEOMETRY_ID
            if (schemeField.type == TType.I64) {
              // Assigning the long and then setting bit 0 marks geometryId as present, even when
              // the value read is 0.
              struct.geometryId = iprot.readI64();
              struct.setGeometryIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // BUILDING_NUMBER
            if (schemeField.type == TType.STRING) {
              struct.buildingNumber = iprot.readString();
              struct.setBuildingNumberIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // STREET_NAME
            if (schemeField.type == TType.STRING) {
              struct.streetName = iprot.readString();
              struct.setStreetNameIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // STREET_TYPE_NAME
            if (schemeField.type == TType.STRING) {
              struct.streetTypeName = iprot.readString();
              struct.setStreetTypeNameIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // PARENT_ID
            if (schemeField.type == TType.I64) {
              struct.parentId = iprot.readI64();
              struct.setParentIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // COMMENT_IN_CARD_SHOW_ALWAYS
            if (schemeField.type == TType.BOOL) {
              struct.commentInCardShowAlways = iprot.readBool();
              struct.setCommentInCardShowAlwaysIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 8: // COMMENT_IN_CARD
            if (schemeField.type == TType.STRING) {
              struct.commentInCard = iprot.readString();
              struct.setCommentInCardIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 9: // ARTICLE
            if (schemeField.type == TType.STRING) {
              struct.article = iprot.readString();
              struct.setArticleIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 10: // WORK_TIME_ID
            if (schemeField.type == TType.I64) {
              struct.workTimeId = iprot.readI64();
              struct.setWorkTimeIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 11: // TOWN_ID
            if (schemeField.type == TType.I64) {
              struct.townId = iprot.readI64();
              struct.setTownIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 12: // OFFICE
            if (schemeField.type == TType.STRING) {
              struct.office = iprot.readString();
              struct.setOfficeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 13: // STREET_GEOMETRY_ID
            if (schemeField.type == TType.I64) {
              struct.streetGeometryId = iprot.readI64();
              struct.setStreetGeometryIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 14: // TOWN_NAME
            if (schemeField.type == TType.STRING) {
              struct.townName = iprot.readString();
              struct.setTownNameIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 15: // COMMENT
            if (schemeField.type == TType.STRING) {
              struct.comment = iprot.readString();
              struct.setCommentIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // Field ids outside 1 to 15 are consumed by skip, so the next readFieldBegin starts at
            // the following field.
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Runs after readStructEnd, so any check added to validate would see the fully read struct.
      struct.validate();
    }

    public void write(TProtocol oprot, FullOrganizationCard struct) throws TException {
      // validate runs before any byte is written, so a failing check would leave the output
      // untouched.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // String fields are written only when non-null. The five longs and the boolean below are
      // written every time, whatever their isset bits, so a standard reader of this output always
      // sees them as set.
      if (struct.name != null) {
        oprot.writeFieldBegin(NAME_FIELD_DESC);
        oprot.writeString(struct.name);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(GEOMETRY_ID_FIELD_DESC);
      oprot.writeI64(struct.geometryId);
      oprot.writeFieldEnd();
      if (struct.buildingNumber != null) {
        oprot.writeFieldBegin(BUILDING_NUMBER_FIELD_DESC);
        oprot.writeString(struct.buildingNumber);
        oprot.writeFieldEnd();
      }
      if (struct.streetName != null) {
        oprot.writeFieldBegin(STREET_NAME_FIELD_DESC);
        oprot.writeString(struct.streetName);
        oprot.writeFieldEnd();
      }
      if (struct.streetTypeName != null) {
        oprot.writeFieldBegin(STREET_TYPE_NAME_FIELD_DESC);
        oprot.writeString(struct.streetTypeName);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(PARENT_ID_FIELD_DESC);
      oprot.writeI64(struct.parentId);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(COMMENT_IN_CARD_SHOW_ALWAYS_FIELD_DESC);
      oprot.writeBool(struct.commentInCardShowAlways);
      oprot.writeFieldEnd();
      if (struct.commentInCard != null) {
        oprot.writeFieldBegin(COMMENT_IN_CARD_FIELD_DESC);
        oprot.writeString(struct.commentInCard);
        oprot.writeFieldEnd();
      }
      if (struct.article != null) {
        oprot.writeFieldBegin(ARTICLE_FIELD_DESC);
        oprot.writeString(struct.article);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(WORK_TIME_ID_FIELD_DESC);
      oprot.writeI64(struct.workTimeId);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(TOWN_ID_FIELD_DESC);
      oprot.writeI64(struct.townId);
      oprot.writeFieldEnd();
      if (struct.office != null) {
        oprot.writeFieldBegin(OFFICE_FIELD_DESC);
        oprot.writeString(struct.office);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(STREET_GEOMETRY_ID_FIELD_DESC);
      oprot.writeI64(struct.streetGeometryId);
      oprot.writeFieldEnd();
      if (struct.townName != null) {
        oprot.writeFieldBegin(TOWN_NAME_FIELD_DESC);
        oprot.writeString(struct.townName);
        oprot.writeFieldEnd();
      }
      if (struct.comment != null) {
        oprot.writeFieldBegin(COMMENT_FIELD_DESC);
        oprot.writeString(struct.comment);
        oprot.writeFieldEnd();
      }
      // The STOP marker is what ends the reader's loop. Without it, the reader would keep parsing
      // whatever data follows.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class FullOrganizationCardTupleSchemeFactory implements SchemeFactory {
    public FullOrganizationCardTupleScheme getScheme() {
      return new FullOrganizationCardTupleScheme();
    }
  }

  /**
   * Sends no field ids or types, only a presence mask and the values, so writer and reader must
   * share the same fifteen fields in the same order.
   */
  private static class FullOrganizationCardTupleScheme extends TupleScheme<FullOrganizationCard> {

    @Override
    public void write(TProtocol prot, FullOrganizationCard struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bit n stands for field id n+1; name is bit 0 and comment is bit 14.
      BitSet optionals = new BitSet();
      // Unlike the standard scheme, this writer sends primitive fields only when their isset bit
      // is on. An unset geometryId is left out even if it holds a non-zero value.
      if (struct.isSetName()) {
        optionals.set(0);
      }
      if (struct.isSetGeometryId()) {
        optionals.set(1);
      }
      if (struct.isSetBuildingNumber()) {
        optionals.set(2);
      }
      if (struct.isSetStreetName()) {
        optionals.set(3);
      }
      if (struct.isSetStreetTypeName()) {
        optionals.set(4);
      }
      if (struct.isSetParentId()) {
        optionals.set(5);
      }
      if (struct.isSetCommentInCardShowAlways()) {
        optionals.set(6);
      }
      if (struct.isSetCommentInCard()) {
        optionals.set(7);
      }
      if (struct.isSetArticle()) {
        optionals.set(8);
      }
      if (struct.isSetWorkTimeId()) {
        optionals.set(9);
      }
      if (struct.isSetTownId()) {
        optionals.set(10);
      }
      if (struct.isSetOffice()) {
        optionals.set(11);
      }
      if (struct.isSetStreetGeometryId()) {
        optionals.set(12);
      }
      if (struct.isSetTownName()) {
        optionals.set(13);
      }
      if (struct.isSetComment()) {
        optionals.set(14);
      }
      // Writes the 15 mask bits. With only name and townId set, bits 0 and 10 are on, and the
      // values that follow are one string and then one long.
      oprot.writeBitSet(optionals, 15);
      // Values must follow in the same order as the mask bits, because the reader takes them by
      // position with nothing on the wire to tell them apart.
      if (struct.isSetName()) {
        oprot.writeString(struct.name);
      }
      if (struct.isSetGeometryId()) {
        oprot.writeI64(struct.geometryId);
      }
      if (struct.isSetBuildingNumber()) {
        oprot.writeString(struct.buildingNumber);
      }
      if (struct.isSetStreetName()) {
        oprot.writeString(struct.streetName);
      }
      if (struct.isSetStreetTypeName()) {
        oprot.writeString(struct.streetTypeName);
      }
      if (struct.isSetParentId()) {
        oprot.writeI64(struct.parentId);
      }
      if (struct.isSetCommentInCardShowAlways()) {
        oprot.writeBool(struct.commentInCardShowAlways);
      }
      if (struct.isSetCommentInCard()) {
        oprot.writeString(struct.commentInCard);
      }
      if (struct.isSetArticle()) {
        oprot.writeString(struct.article);
      }
      if (struct.isSetWorkTimeId()) {
        oprot.writeI64(struct.workTimeId);
      }
      if (struct.isSetTownId()) {
        oprot.writeI64(struct.townId);
      }
      if (struct.isSetOffice()) {
        oprot.writeString(struct.office);
      }
      if (struct.isSetStreetGeometryId()) {
        oprot.writeI64(struct.streetGeometryId);
      }
      if (struct.isSetTownName()) {
        oprot.writeString(struct.townName);
      }
      if (struct.isSetComment()) {
        oprot.writeString(struct.comment);
      }
    }

    @Override
    public void read(TProtocol prot, FullOrganizationCard struct) throws TException {
      // The cast throws ClassCastException for any protocol that is not a TTupleProtocol.
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Reads the 15-bit mask that the tuple writer sent, then reads one value for each set bit in
      // ascending order. Fields whose bit is clear keep whatever value struct already held and are
      // not reset.
      BitSet incoming = iprot.readBitSet(15);
      if (incoming.get(0)) {
        struct.name = iprot.readString();
        struct.setNameIsSet(true);
      }
      if (incoming.get(1)) {
        struct.geometryId = iprot.readI64();
        struct.setGeometryIdIsSet(true);
      }
      if (incoming.get(2)) {
        struct.buildingNumber = iprot.readString();
        struct.setBuildingNumberIsSet(true);
      }
      if (incoming.get(3)) {
        struct.streetName = iprot.readString();
        struct.setStreetNameIsSet(true);
      }
      if (incoming.get(4)) {
        struct.streetTypeName = iprot.readString();
        struct.setStreetTypeNameIsSet(true);
      }
      if (incoming.get(5)) {
        struct.parentId = iprot.readI64();
        struct.setParentIdIsSet(true);
      }
      if (incoming.get(6)) {
        struct.commentInCardShowAlways = iprot.readBool();
        struct.setCommentInCardShowAlwaysIsSet(true);
      }
      if (incoming.get(7)) {
        struct.commentInCard = iprot.readString();
        struct.setCommentInCardIsSet(true);
      }
      if (incoming.get(8)) {
        struct.article = iprot.readString();
        struct.setArticleIsSet(true);
      }
      if (incoming.get(9)) {
        struct.workTimeId = iprot.readI64();
        struct.setWorkTimeIdIsSet(true);
      }
      if (incoming.get(10)) {
        struct.townId = iprot.readI64();
        struct.setTownIdIsSet(true);
      }
      if (incoming.get(11)) {
        struct.office = iprot.readString();
        struct.setOfficeIsSet(true);
      }
      if (incoming.get(12)) {
        // Reading the long and then setting bit 5 makes isSetStreetGeometryId true on the
        // receiving side, matching what the sender's bit said.
        struct.streetGeometryId = iprot.readI64();
        struct.setStreetGeometryIdIsSet(true);
      }
      if (incoming.get(13)) {
        struct.townName = iprot.readString();
        struct.setTownNameIsSet(true);
      }
      if (incoming.get(14)) {
        struct.comment = iprot.readString();
        struct.setCommentIsSet(true);
      }
    }
  }

}
