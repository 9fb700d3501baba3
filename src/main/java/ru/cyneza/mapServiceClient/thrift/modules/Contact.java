/*
 * Thrift struct for a contact entry holding four strings: its kind, value, comment and phone code.
 * Each field counts as set exactly when it is non-null, so there is no presence bit field, and
 * unsetting a field means assigning null. Reading and writing go through a static map from scheme
 * class to factory. The standard scheme writes tagged fields only for non-null values and ends
 * with a stop marker, while the tuple scheme writes a four-bit presence set followed by the
 * present strings. Java serialization goes through the Thrift compact protocol, and equality,
 * ordering and copying treat a null field as absent.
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
 * Contact of an organization; dtype names the contact kind (PSTNPhoneContact, EmailContact, ...).
 */
public class Contact implements org.apache.thrift.TBase<Contact, Contact._Fields>, java.io.Serializable, Cloneable   {
  /**
   * Struct name that the standard writer passes to writeStructBegin.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("Contact");

  /**
   * Each descriptor pairs a wire id with the STRING type. Ids 1 to 4 must match the _Fields
   * constants and the standard reader's switch, and the tuple scheme depends on the same field
   * order.
   */
  private static final org.apache.thrift.protocol.TField DTYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("dtype", org.apache.thrift.protocol.TType.STRING, (short)1);
  private static final org.apache.thrift.protocol.TField VALUE_FIELD_DESC = new org.apache.thrift.protocol.TField("value", org.apache.thrift.protocol.TType.STRING, (short)2);
  private static final org.apache.thrift.protocol.TField COMMENT_FIELD_DESC = new org.apache.thrift.protocol.TField("comment", org.apache.thrift.protocol.TType.STRING, (short)3);
  private static final org.apache.thrift.protocol.TField PHONE_CODE_FIELD_DESC = new org.apache.thrift.protocol.TField("phoneCode", org.apache.thrift.protocol.TType.STRING, (short)4);

  /**
   * Keyed by the scheme class a protocol reports; read and write pick their factory from it on
   * every call.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new ContactStandardSchemeFactory());
    schemes.put(TupleScheme.class, new ContactTupleSchemeFactory());
  }

  /**
   * The fields are public and may be assigned directly. Because null means unset for all four,
   * direct assignment and the setters have the same effect on presence.
   */
  public String dtype; // required
  public String value; // required
  public String comment; // required
  public String phoneCode; // required

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    DTYPE((short)1, "dtype"),
    VALUE((short)2, "value"),
    COMMENT((short)3, "comment"),
    PHONE_CODE((short)4, "phoneCode");

    /**
     * Built from all four constants in the static block below, so findByName knows exactly dtype,
     * value, comment and phoneCode.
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
      // Wire ids 1 to 4 map to the constants in declaration order; any other id, such as 0 or 5,
      // returns null.
      switch(fieldId) {
        case 1: // DTYPE
          return DTYPE;
        case 2: // VALUE
          return VALUE;
        case 3: // COMMENT
          return COMMENT;
        case 4: // PHONE_CODE
          return PHONE_CODE;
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
      // For example, id 9 throws IllegalArgumentException with the message "Field 9 doesn't
      // exist!".
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Exact, case-sensitive lookup by the Thrift field name: "phoneCode" matches, but
      // "PHONE_CODE" gives null.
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

  /**
   * Unmodifiable map from each field to its metadata (name, DEFAULT requirement, STRING type),
   * registered with the Thrift library under Contact.class.
   */
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.DTYPE, new org.apache.thrift.meta_data.FieldMetaData("dtype", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.VALUE, new org.apache.thrift.meta_data.FieldMetaData("value", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.COMMENT, new org.apache.thrift.meta_data.FieldMetaData("comment", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.PHONE_CODE, new org.apache.thrift.meta_data.FieldMetaData("phoneCode", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(Contact.class, metaDataMap);
  }

  /**
   * All four fields start null, which means unset.
   */
  public Contact() {
  }

  public Contact(
    String dtype,
    String value,
    String comment,
    String phoneCode)
  {
    // Any argument passed as null leaves that field unset; the others are stored as given.
    this();
    this.dtype = dtype;
    this.value = value;
    this.comment = comment;
    this.phoneCode = phoneCode;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public Contact(Contact other) {
    // Only non-null fields are copied, which gives the same result as copying every reference.
    // Strings are immutable, so no further copying is needed.
    if (other.isSetDtype()) {
      this.dtype = other.dtype;
    }
    if (other.isSetValue()) {
      this.value = other.value;
    }
    if (other.isSetComment()) {
      this.comment = other.comment;
    }
    if (other.isSetPhoneCode()) {
      this.phoneCode = other.phoneCode;
    }
  }

  public Contact deepCopy() {
    return new Contact(this);
  }

  @Override
  public void clear() {
    // Has the same effect as calling unset on every field.
    this.dtype = null;
    this.value = null;
    this.comment = null;
    this.phoneCode = null;
  }

  public String getDtype() {
    return this.dtype;
  }

  /**
   * Returns this for chaining; a null argument unsets the field.
   */
  public Contact setDtype(String dtype) {
    this.dtype = dtype;
    return this;
  }

  public void unsetDtype() {
    this.dtype = null;
  }

  /** Returns true if field dtype is set (has been assigned a value) and false otherwise */
  public boolean isSetDtype() {
    return this.dtype != null;
  }

  /**
   * Only false has an effect, clearing the field. True does nothing because presence follows from
   * the value itself; the readers call this with true after assigning.
   */
  public void setDtypeIsSet(boolean value) {
    if (!value) {
      this.dtype = null;
    }
  }

  public String getValue() {
    return this.value;
  }

  public Contact setValue(String value) {
    this.value = value;
    return this;
  }

  public void unsetValue() {
    this.value = null;
  }

  /** Returns true if field value is set (has been assigned a value) and false otherwise */
  public boolean isSetValue() {
    return this.value != null;
  }

  /**
   * Here the parameter named value is the flag, not the field; the field itself is reached as
   * this.value.
   */
  public void setValueIsSet(boolean value) {
    if (!value) {
      this.value = null;
    }
  }

  public String getComment() {
    return this.comment;
  }

  public Contact setComment(String comment) {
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

  public String getPhoneCode() {
    return this.phoneCode;
  }

  public Contact setPhoneCode(String phoneCode) {
    this.phoneCode = phoneCode;
    return this;
  }

  public void unsetPhoneCode() {
    this.phoneCode = null;
  }

  /** Returns true if field phoneCode is set (has been assigned a value) and false otherwise */
  public boolean isSetPhoneCode() {
    return this.phoneCode != null;
  }

  public void setPhoneCodeIsSet(boolean value) {
    if (!value) {
      this.phoneCode = null;
    }
  }

  /**
   * A null value unsets the field. A non-null value must be a String, or the cast throws
   * ClassCastException. A null field makes the switch throw NullPointerException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case DTYPE:
      if (value == null) {
        unsetDtype();
      } else {
        setDtype((String)value);
      }
      break;

    case VALUE:
      if (value == null) {
        unsetValue();
      } else {
        setValue((String)value);
      }
      break;

    case COMMENT:
      if (value == null) {
        unsetComment();
      } else {
        setComment((String)value);
      }
      break;

    case PHONE_CODE:
      if (value == null) {
        unsetPhoneCode();
      } else {
        setPhoneCode((String)value);
      }
      break;

    }
  }

  /**
   * Returns the stored string, or null for an unset field; a null field throws
   * NullPointerException at the switch.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case DTYPE:
      return getDtype();

    case VALUE:
      return getValue();

    case COMMENT:
      return getComment();

    case PHONE_CODE:
      return getPhoneCode();

    }
    // This line is reached only by a constant with no case above.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Rejects a null field with IllegalArgumentException instead of letting the switch fail.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case DTYPE:
      return isSetDtype();
    case VALUE:
      return isSetValue();
    case COMMENT:
      return isSetComment();
    case PHONE_CODE:
      return isSetPhoneCode();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    // Objects that are not a Contact give false; Contacts are compared field by field in the
    // overload below.
    if (that instanceof Contact)
      return this.equals((Contact)that);
    return false;
  }

  /**
   * For each field, two nulls match, null against non-null does not, and two strings must be equal
   * by String.equals, which is case-sensitive. For example, contacts that differ only in comment,
   * one null and one empty, are not equal.
   */
  public boolean equals(Contact that) {
    if (that == null)
      return false;

    // The true && prefix does not change the result, so presence comes down to a null check.
    boolean this_present_dtype = true && this.isSetDtype();
    boolean that_present_dtype = true && that.isSetDtype();
    if (this_present_dtype || that_present_dtype) {
      if (!(this_present_dtype && that_present_dtype))
        return false;
      if (!this.dtype.equals(that.dtype))
        return false;
    }

    boolean this_present_value = true && this.isSetValue();
    boolean that_present_value = true && that.isSetValue();
    if (this_present_value || that_present_value) {
      if (!(this_present_value && that_present_value))
        return false;
      if (!this.value.equals(that.value))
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

    boolean this_present_phoneCode = true && this.isSetPhoneCode();
    boolean that_present_phoneCode = true && that.isSetPhoneCode();
    if (this_present_phoneCode || that_present_phoneCode) {
      if (!(this_present_phoneCode && that_present_phoneCode))
        return false;
      if (!this.phoneCode.equals(that.phoneCode))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Every instance returns 0, so hashCode agrees with equals for any field values.
    return 0;
  }

  /**
   * Compares dtype, then value, comment and phoneCode, stopping at the first difference. Within
   * each field a null sorts before a non-null, and two non-null strings are compared through
   * TBaseHelper. For example, a contact with a null dtype sorts before any contact that has one.
   */
  public int compareTo(Contact other) {
    if (!getClass().equals(other.getClass())) {
      // Instances of different classes are ordered by class name.
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    Contact typedOther = (Contact)other;

    lastComparison = Boolean.valueOf(isSetDtype()).compareTo(typedOther.isSetDtype());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDtype()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.dtype, typedOther.dtype);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetValue()).compareTo(typedOther.isSetValue());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetValue()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.value, typedOther.value);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetComment()).compareTo(typedOther.isSetComment());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetComment()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.comment, typedOther.comment);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPhoneCode()).compareTo(typedOther.isSetPhoneCode());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPhoneCode()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.phoneCode, typedOther.phoneCode);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Delegates to findByThriftId, so unknown ids give null.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    // Looks up the factory for the protocol's scheme and builds a new scheme that fills this
    // object.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Produces output such as Contact(dtype:x, value:y, comment:null, phoneCode:null), printing
    // null for each unset field.
    StringBuilder sb = new StringBuilder("Contact(");
    boolean first = true;

    sb.append("dtype:");
    if (this.dtype == null) {
      sb.append("null");
    } else {
      sb.append(this.dtype);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("value:");
    if (this.value == null) {
      sb.append("null");
    } else {
      sb.append(this.value);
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
    if (!first) sb.append(", ");
    sb.append("phoneCode:");
    if (this.phoneCode == null) {
      sb.append("null");
    } else {
      sb.append(this.phoneCode);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * Performs no checks, so a contact with every field null is written and read without error.
   */
  public void validate() throws org.apache.thrift.TException {
    // check for required fields
    // check for sub-struct validity
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // Java serialization is replaced by the Thrift compact protocol written straight into the
      // object stream; a TException surfaces as an IOException with the TException as its cause.
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // No reset is needed before reading, because set state is carried by the field values
      // themselves rather than by a separate bit field.
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class ContactStandardSchemeFactory implements SchemeFactory {
    public ContactStandardScheme getScheme() {
      // Returns a new scheme on each call; the scheme class has no fields, so nothing carries over
      // between calls.
      return new ContactStandardScheme();
    }
  }

  private static class ContactStandardScheme extends StandardScheme<Contact> {

    /**
     * Reads field headers until STOP. A known id with a non-STRING type, or any unknown id, is
     * skipped, so unexpected fields do not abort the read.
     */
    public void read(org.apache.thrift.protocol.TProtocol iprot, Contact struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // DTYPE
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.dtype = iprot.readString();
              // The string just read is already non-null, so it counts as set; the call with true
              // changes nothing.
              struct.setDtypeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // VALUE
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.value = iprot.readString();
              struct.setValueIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // COMMENT
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.comment = iprot.readString();
              struct.setCommentIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // PHONE_CODE
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.phoneCode = iprot.readString();
              struct.setPhoneCodeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        // Closes the current field before the next header is read.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // check for required fields of primitive type, which can't be checked in the validate method
      struct.validate();
    }

    /**
     * Null fields are left out entirely, so the reader leaves them unset. A contact with all four
     * fields null is written as just the struct begin and the stop marker.
     */
    public void write(org.apache.thrift.protocol.TProtocol oprot, Contact struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.dtype != null) {
        oprot.writeFieldBegin(DTYPE_FIELD_DESC);
        oprot.writeString(struct.dtype);
        oprot.writeFieldEnd();
      }
      if (struct.value != null) {
        oprot.writeFieldBegin(VALUE_FIELD_DESC);
        oprot.writeString(struct.value);
        oprot.writeFieldEnd();
      }
      if (struct.comment != null) {
        oprot.writeFieldBegin(COMMENT_FIELD_DESC);
        oprot.writeString(struct.comment);
        oprot.writeFieldEnd();
      }
      if (struct.phoneCode != null) {
        oprot.writeFieldBegin(PHONE_CODE_FIELD_DESC);
        oprot.writeString(struct.phoneCode);
        oprot.writeFieldEnd();
      }
      // Marks the end of the fields for the reader's loop.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class ContactTupleSchemeFactory implements SchemeFactory {
    public ContactTupleScheme getScheme() {
      return new ContactTupleScheme();
    }
  }

  /**
   * Header-free layout: a four-bit presence set, then each present string in id order. The reader
   * depends on the same bit positions and order.
   */
  private static class ContactTupleScheme extends TupleScheme<Contact> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, Contact struct) throws org.apache.thrift.TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      BitSet optionals = new BitSet();
      if (struct.isSetDtype()) {
        optionals.set(0);
      }
      if (struct.isSetValue()) {
        optionals.set(1);
      }
      if (struct.isSetComment()) {
        optionals.set(2);
      }
      if (struct.isSetPhoneCode()) {
        optionals.set(3);
      }
      // For example, with dtype and value set and comment and phoneCode null, bits 0 and 1 are
      // written, followed by exactly two strings.
      oprot.writeBitSet(optionals, 4);
      if (struct.isSetDtype()) {
        oprot.writeString(struct.dtype);
      }
      if (struct.isSetValue()) {
        oprot.writeString(struct.value);
      }
      if (struct.isSetComment()) {
        oprot.writeString(struct.comment);
      }
      if (struct.isSetPhoneCode()) {
        oprot.writeString(struct.phoneCode);
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, Contact struct) throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Reads the four-bit set, then only the flagged strings in the writer's order; unflagged
      // fields keep their existing values.
      BitSet incoming = iprot.readBitSet(4);
      if (incoming.get(0)) {
        struct.dtype = iprot.readString();
        struct.setDtypeIsSet(true);
      }
      if (incoming.get(1)) {
        struct.value = iprot.readString();
        struct.setValueIsSet(true);
      }
      if (incoming.get(2)) {
        struct.comment = iprot.readString();
        struct.setCommentIsSet(true);
      }
      if (incoming.get(3)) {
        struct.phoneCode = iprot.readString();
        struct.setPhoneCodeIsSet(true);
      }
    }
  }

}

