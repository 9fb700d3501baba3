/*
 * Holds a numeric id, a short name and a full name as a Thrift struct with field ids 1 to 3. It
 * encodes or decodes them through the standard or the tuple scheme chosen from the protocol's
 * scheme class. id is a primitive long, so whether it was assigned is kept as bit 0 of
 * __isset_bitfield, while each name counts as set only when non-null. Java serialization goes
 * through the same read and write over a compact protocol. equals compares all three fields with
 * id always included, whereas compareTo orders by presence and then value, field by field in id
 * order.
 */
package ru.cyneza.mapServiceClient.thrift.modules;

import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;

import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TException;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;
import java.util.HashMap;
import java.util.EnumMap;
import java.util.Set;
import java.util.HashSet;
import java.util.EnumSet;
import java.util.Collections;
import java.util.BitSet;
import java.nio.ByteBuffer;
import java.util.Arrays;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Type of a town (short and full name).
 */
public class TownType implements org.apache.thrift.TBase<TownType, TownType._Fields>, java.io.Serializable, Cloneable   {
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("TownType");

  /**
   * The ids 1, 2 and 3 must agree with findByThriftId and with the case labels in the standard
   * reader.
   */
  private static final org.apache.thrift.protocol.TField ID_FIELD_DESC = new org.apache.thrift.protocol.TField("id", org.apache.thrift.protocol.TType.I64, (short)1);
  private static final org.apache.thrift.protocol.TField NAME_FIELD_DESC = new org.apache.thrift.protocol.TField("name", org.apache.thrift.protocol.TType.STRING, (short)2);
  private static final org.apache.thrift.protocol.TField FULL_NAME_FIELD_DESC = new org.apache.thrift.protocol.TField("fullName", org.apache.thrift.protocol.TType.STRING, (short)3);

  /**
   * Scheme factories keyed by the class each protocol reports from getScheme.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new TownTypeStandardSchemeFactory());
    schemes.put(TupleScheme.class, new TownTypeTupleSchemeFactory());
  }

  /**
   * Writing this public field directly leaves the isset bit untouched; setId sets it.
   */
  public long id; // required
  /**
   * Null means unset for name; no flag bit is kept for it.
   */
  public String name; // required
  /**
   * Handled exactly like name: a null value means unset.
   */
  public String fullName; // required

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    ID((short)1, "id"),
    NAME((short)2, "name"),
    FULL_NAME((short)3, "fullName");

    /**
     * Filled once from the three field names, so findByName with "fullName" returns FULL_NAME and
     * "full_name" returns null.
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
      // Any id other than 1, 2 or 3 yields null.
      switch(fieldId) {
        case 1: // ID
          return ID;
        case 2: // NAME
          return NAME;
        case 3: // FULL_NAME
          return FULL_NAME;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      _Fields fields = findByThriftId(fieldId);
      // Thrown for ids such as 0 or 4, which have no constant.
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
  private static final int __ID_ISSET_ID = 0;
  /**
   * Only bit 0 is used here, for id. Its initial 0 means a fresh instance reports id as unset.
   */
  private byte __isset_bitfield = 0;
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    // All three fields carry the DEFAULT requirement, and validate enforces none of them.
    tmpMap.put(_Fields.ID, new org.apache.thrift.meta_data.FieldMetaData("id", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(_Fields.NAME, new org.apache.thrift.meta_data.FieldMetaData("name", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.FULL_NAME, new org.apache.thrift.meta_data.FieldMetaData("fullName", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(TownType.class, metaDataMap);
  }

  public TownType() {
  }

  /**
   * Marks id as set whatever its value. Each name counts as set only if the argument given is
   * non-null.
   */
  public TownType(
    long id,
    String name,
    String fullName)
  {
    this();
    this.id = id;
    setIdIsSet(true);
    this.name = name;
    this.fullName = fullName;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public TownType(TownType other) {
    // The copy takes over the source's isset bit, so isSetId agrees on both.
    __isset_bitfield = other.__isset_bitfield;
    this.id = other.id;
    // Strings are immutable, so copying the reference gives a full copy of each name.
    if (other.isSetName()) {
      this.name = other.name;
    }
    if (other.isSetFullName()) {
      this.fullName = other.fullName;
    }
  }

  public TownType deepCopy() {
    return new TownType(this);
  }

  @Override
  public void clear() {
    // Leaves id unset and 0, and both names null.
    setIdIsSet(false);
    this.id = 0;
    this.name = null;
    this.fullName = null;
  }

  public long getId() {
    return this.id;
  }

  public TownType setId(long id) {
    this.id = id;
    setIdIsSet(true);
    return this;
  }

  public void unsetId() {
    // Clears only the flag. id keeps its value, which getId returns and the standard writer still
    // sends.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ID_ISSET_ID);
  }

  /** Returns true if field id is set (has been assigned a value) and false otherwise */
  public boolean isSetId() {
    return EncodingUtils.testBit(__isset_bitfield, __ID_ISSET_ID);
  }

  public void setIdIsSet(boolean value) {
    // setIdIsSet(false) is equivalent to unsetId.
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ID_ISSET_ID, value);
  }

  public String getName() {
    return this.name;
  }

  public TownType setName(String name) {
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

  public void setNameIsSet(boolean value) {
    // true is ignored, since presence of name depends only on name being non-null.
    if (!value) {
      this.name = null;
    }
  }

  public String getFullName() {
    return this.fullName;
  }

  public TownType setFullName(String fullName) {
    this.fullName = fullName;
    return this;
  }

  public void unsetFullName() {
    this.fullName = null;
  }

  /** Returns true if field fullName is set (has been assigned a value) and false otherwise */
  public boolean isSetFullName() {
    return this.fullName != null;
  }

  public void setFullNameIsSet(boolean value) {
    // true is ignored here as well; fullName is set exactly when it is non-null.
    if (!value) {
      this.fullName = null;
    }
  }

  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case ID:
      if (value == null) {
        unsetId();
      } else {
        // ID needs a Long and both name fields need a String, or the cast throws
        // ClassCastException. A null value unsets the field, and a null field throws
        // NullPointerException at the switch.
        setId((Long)value);
      }
      break;

    case NAME:
      if (value == null) {
        unsetName();
      } else {
        setName((String)value);
      }
      break;

    case FULL_NAME:
      if (value == null) {
        unsetFullName();
      } else {
        setFullName((String)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case ID:
      // Returned even when id is unset, for example 0 after clear.
      return Long.valueOf(getId());

    case NAME:
      return getName();

    case FULL_NAME:
      return getFullName();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Null fails fast with IllegalArgumentException before the switch is reached.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case ID:
      return isSetId();
    case NAME:
      return isSetName();
    case FULL_NAME:
      return isSetFullName();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof TownType)
      return this.equals((TownType)that);
    return false;
  }

  public boolean equals(TownType that) {
    if (that == null)
      return false;

    // id counts as present on both sides, so a fresh TownType equals one with setId(0) and null
    // names, although compareTo sorts the fresh one first.
    boolean this_present_id = true;
    boolean that_present_id = true;
    if (this_present_id || that_present_id) {
      if (!(this_present_id && that_present_id))
        return false;
      if (this.id != that.id)
        return false;
    }

    // Both names null is a match, exactly one null gives false, and otherwise String.equals
    // decides.
    boolean this_present_name = true && this.isSetName();
    boolean that_present_name = true && that.isSetName();
    if (this_present_name || that_present_name) {
      if (!(this_present_name && that_present_name))
        return false;
      if (!this.name.equals(that.name))
        return false;
    }

    // Same rule for fullName. fullName "x" against null gives false even when id and name match.
    boolean this_present_fullName = true && this.isSetFullName();
    boolean that_present_fullName = true && that.isSetFullName();
    if (this_present_fullName || that_present_fullName) {
      if (!(this_present_fullName && that_present_fullName))
        return false;
      if (!this.fullName.equals(that.fullName))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // A constant for all instances, which agrees with equals.
    return 0;
  }

  public int compareTo(TownType other) {
    // Reached only when other is a subclass; class names then decide.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    TownType typedOther = (TownType)other;

    // An unset id sorts before a set one because false orders before true.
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
    // When both ids are set and equal, name decides next. Names "a" and "b" give a negative
    // result, and fullName is never examined.
    lastComparison = Boolean.valueOf(isSetName()).compareTo(typedOther.isSetName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetName()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.name, typedOther.name);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Compared last, and only when id and name are tied; null fullName sorts before any non-null
    // one.
    lastComparison = Boolean.valueOf(isSetFullName()).compareTo(typedOther.isSetFullName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFullName()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.fullName, typedOther.fullName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    // Creates the scheme picked by iprot.getScheme() and decodes into this instance.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    // Picks the encoder the same way as read, from oprot.getScheme().
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("TownType(");
    boolean first = true;

    // id is printed even when unset, so an unset id shows 0 by default.
    sb.append("id:");
    sb.append(this.id);
    first = false;
    if (!first) sb.append(", ");
    sb.append("name:");
    if (this.name == null) {
      sb.append("null");
    } else {
      sb.append(this.name);
    }
    first = false;
    // first is always false at this point, so every field after id gets a comma separator.
    if (!first) sb.append(", ");
    sb.append("fullName:");
    if (this.fullName == null) {
      sb.append("null");
    } else {
      sb.append(this.fullName);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws org.apache.thrift.TException {
    // check for required fields
    // check for sub-struct validity
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // The object stream carries compact-protocol bytes; a TException is rethrown as IOException.
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bitfield = 0;
      // Decodes with the same compact protocol that writeObject used.
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class TownTypeStandardSchemeFactory implements SchemeFactory {
    public TownTypeStandardScheme getScheme() {
      return new TownTypeStandardScheme();
    }
  }

  private static class TownTypeStandardScheme extends StandardScheme<TownType> {

    public void read(org.apache.thrift.protocol.TProtocol iprot, TownType struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      // Consumes tagged fields in any order until STOP; a later copy of the same id replaces the
      // earlier value.
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // ID
            // A field id that matches with the wrong wire type is skipped, leaving that field as
            // it was.
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.id = iprot.readI64();
              struct.setIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // NAME
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.name = iprot.readString();
              struct.setNameIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // FULL_NAME
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              // Reading a STRING for id 3 is enough to make fullName count as set;
              // setFullNameIsSet(true) changes nothing.
              struct.fullName = iprot.readString();
              struct.setFullNameIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          // Unknown ids are skipped by type, so input carrying fields beyond id 3 still decodes.
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // check for required fields of primitive type, which can't be checked in the validate method
      struct.validate();
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot, TownType struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // id is always emitted, so the standard reader marks it set even if it was unset before
      // writing.
      oprot.writeFieldBegin(ID_FIELD_DESC);
      oprot.writeI64(struct.id);
      oprot.writeFieldEnd();
      // Null name and fullName are left out, and the reader then leaves them null.
      if (struct.name != null) {
        oprot.writeFieldBegin(NAME_FIELD_DESC);
        oprot.writeString(struct.name);
        oprot.writeFieldEnd();
      }
      if (struct.fullName != null) {
        oprot.writeFieldBegin(FULL_NAME_FIELD_DESC);
        oprot.writeString(struct.fullName);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class TownTypeTupleSchemeFactory implements SchemeFactory {
    public TownTypeTupleScheme getScheme() {
      return new TownTypeTupleScheme();
    }
  }

  private static class TownTypeTupleScheme extends TupleScheme<TownType> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, TownType struct) throws org.apache.thrift.TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bits 0, 1 and 2 stand for id, name and fullName; read below must use the same positions.
      BitSet optionals = new BitSet();
      if (struct.isSetId()) {
        optionals.set(0);
      }
      if (struct.isSetName()) {
        optionals.set(1);
      }
      if (struct.isSetFullName()) {
        optionals.set(2);
      }
      // Writes exactly 3 bits, then only the present values in that order. A set id and name with
      // a null fullName write bits {0,1}, then an i64 and one string.
      oprot.writeBitSet(optionals, 3);
      if (struct.isSetId()) {
        oprot.writeI64(struct.id);
      }
      if (struct.isSetName()) {
        oprot.writeString(struct.name);
      }
      if (struct.isSetFullName()) {
        oprot.writeString(struct.fullName);
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, TownType struct) throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Reads the 3-bit prefix and then only the flagged values. A clear bit leaves that field
      // unchanged on the target rather than resetting it.
      BitSet incoming = iprot.readBitSet(3);
      if (incoming.get(0)) {
        struct.id = iprot.readI64();
        struct.setIdIsSet(true);
      }
      if (incoming.get(1)) {
        struct.name = iprot.readString();
        struct.setNameIsSet(true);
      }
      // fullName is read last, matching its position as the final value in the tuple writer.
      if (incoming.get(2)) {
        struct.fullName = iprot.readString();
        struct.setFullNameIsSet(true);
      }
    }
  }

}

