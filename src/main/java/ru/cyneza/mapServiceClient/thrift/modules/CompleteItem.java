/*
 * Thrift struct carrying a search completion: its text, the id of the found item and a short type
 * value. It serializes through two schemes kept in a static map keyed by scheme class. The
 * standard scheme writes tagged fields ending in a stop marker, and the tuple scheme writes a bit
 * set of present fields followed by their values. The text counts as present when it is non-null,
 * while the two primitive fields track presence in a bit field that the setters, the constructors,
 * clear and both readers update. Java serialization is routed through the Thrift compact protocol.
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
 * Completion of a search query: the completed text and the found item (its id and search model index).
 */
public class CompleteItem implements org.apache.thrift.TBase<CompleteItem, CompleteItem._Fields>, java.io.Serializable, Cloneable   {
  /**
   * Struct name that the standard writer passes to writeStructBegin.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("CompleteItem");

  /**
   * Each descriptor pairs a wire id with its Thrift type. The ids must stay equal to those in
   * _Fields and in the reader switches, or values are read into the wrong field.
   */
  private static final org.apache.thrift.protocol.TField COMPLETE_TEXT_FIELD_DESC = new org.apache.thrift.protocol.TField("completeText", org.apache.thrift.protocol.TType.STRING, (short)1);
  private static final org.apache.thrift.protocol.TField ITEM_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("itemId", org.apache.thrift.protocol.TType.I64, (short)2);
  private static final org.apache.thrift.protocol.TField ITEM_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("itemType", org.apache.thrift.protocol.TType.I16, (short)3);

  /**
   * Maps the scheme class a protocol reports to the factory for this struct's reader and writer;
   * read and write look it up on every call.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new CompleteItemStandardSchemeFactory());
    schemes.put(TupleScheme.class, new CompleteItemTupleSchemeFactory());
  }

  /**
   * The fields are public and can be assigned directly, but doing so for itemId or itemType leaves
   * their presence bits untouched, so the tuple writer and compareTo still treat those fields as
   * unset.
   */
  public String completeText; // required
  public long itemId; // required
  public short itemType; // required

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    COMPLETE_TEXT((short)1, "completeText"),
    ITEM_ID((short)2, "itemId"),
    ITEM_TYPE((short)3, "itemType");

    /**
     * Filled in the static block below from every constant, so findByName knows exactly the three
     * field names.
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
      // Ids other than 1 to 3 return null; for example, fieldForId(4) gives null.
      switch(fieldId) {
        case 1: // COMPLETE_TEXT
          return COMPLETE_TEXT;
        case 2: // ITEM_ID
          return ITEM_ID;
        case 3: // ITEM_TYPE
          return ITEM_TYPE;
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
      // For example, id 7 throws with the message "Field 7 doesn't exist!".
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Matching is exact and case-sensitive: "itemId" matches, but "itemid" gives null.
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
  private static final int __ITEMID_ISSET_ID = 0;
  private static final int __ITEMTYPE_ISSET_ID = 1;
  /**
   * Presence bits for the primitive fields: bit 0 for itemId and bit 1 for itemType. completeText
   * has no bit because null already means unset.
   */
  private byte __isset_bitfield = 0;
  /**
   * Read-only metadata for each field, giving its name, the DEFAULT requirement and its wire type.
   * It is registered with the Thrift library under this class so generic code can inspect the
   * struct.
   */
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.COMPLETE_TEXT, new org.apache.thrift.meta_data.FieldMetaData("completeText", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.ITEM_ID, new org.apache.thrift.meta_data.FieldMetaData("itemId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(_Fields.ITEM_TYPE, new org.apache.thrift.meta_data.FieldMetaData("itemType", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I16)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(CompleteItem.class, metaDataMap);
  }

  /**
   * Leaves the text null and both primitives 0 with their bits cleared, so every field reads as
   * unset.
   */
  public CompleteItem() {
  }

  public CompleteItem(
    String completeText,
    long itemId,
    short itemType)
  {
    // Both primitive fields are marked set even when they are 0; completeText counts as set only
    // if the value passed is non-null.
    this();
    this.completeText = completeText;
    this.itemId = itemId;
    setItemIdIsSet(true);
    this.itemType = itemType;
    setItemTypeIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public CompleteItem(CompleteItem other) {
    // Copying the whole bit field carries both primitive presence flags over. Strings are
    // immutable, so sharing the text reference is enough for a deep copy.
    __isset_bitfield = other.__isset_bitfield;
    if (other.isSetCompleteText()) {
      this.completeText = other.completeText;
    }
    this.itemId = other.itemId;
    this.itemType = other.itemType;
  }

  public CompleteItem deepCopy() {
    return new CompleteItem(this);
  }

  @Override
  public void clear() {
    // Returns every field to the unset state of a fresh instance, clearing the bits along with the
    // values.
    this.completeText = null;
    setItemIdIsSet(false);
    this.itemId = 0;
    setItemTypeIsSet(false);
    this.itemType = 0;
  }

  public String getCompleteText() {
    return this.completeText;
  }

  /**
   * Returns this so setters can be chained; passing null has the same effect as unsetCompleteText.
   */
  public CompleteItem setCompleteText(String completeText) {
    this.completeText = completeText;
    return this;
  }

  public void unsetCompleteText() {
    this.completeText = null;
  }

  /** Returns true if field completeText is set (has been assigned a value) and false otherwise */
  public boolean isSetCompleteText() {
    return this.completeText != null;
  }

  /**
   * Passing true has no effect, because the text counts as set once it is non-null; the readers
   * call this with true after assigning the string.
   */
  public void setCompleteTextIsSet(boolean value) {
    if (!value) {
      this.completeText = null;
    }
  }

  public long getItemId() {
    return this.itemId;
  }

  /**
   * Storing a value, even 0, also sets its presence bit.
   */
  public CompleteItem setItemId(long itemId) {
    this.itemId = itemId;
    setItemIdIsSet(true);
    return this;
  }

  public void unsetItemId() {
    // Only the bit is cleared; the stored number stays, and getItemId still returns it.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ITEMID_ISSET_ID);
  }

  /** Returns true if field itemId is set (has been assigned a value) and false otherwise */
  public boolean isSetItemId() {
    return EncodingUtils.testBit(__isset_bitfield, __ITEMID_ISSET_ID);
  }

  public void setItemIdIsSet(boolean value) {
    // EncodingUtils returns the updated byte, which must be stored back for the change to hold.
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ITEMID_ISSET_ID, value);
  }

  public short getItemType() {
    return this.itemType;
  }

  public CompleteItem setItemType(short itemType) {
    this.itemType = itemType;
    setItemTypeIsSet(true);
    return this;
  }

  public void unsetItemType() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ITEMTYPE_ISSET_ID);
  }

  /** Returns true if field itemType is set (has been assigned a value) and false otherwise */
  public boolean isSetItemType() {
    return EncodingUtils.testBit(__isset_bitfield, __ITEMTYPE_ISSET_ID);
  }

  public void setItemTypeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ITEMTYPE_ISSET_ID, value);
  }

  /**
   * A null value unsets the field. Otherwise the value must be a String, Long or Short matching
   * the field, or the cast throws ClassCastException. A null field makes the switch throw
   * NullPointerException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case COMPLETE_TEXT:
      if (value == null) {
        unsetCompleteText();
      } else {
        setCompleteText((String)value);
      }
      break;

    case ITEM_ID:
      if (value == null) {
        unsetItemId();
      } else {
        setItemId((Long)value);
      }
      break;

    case ITEM_TYPE:
      if (value == null) {
        unsetItemType();
      } else {
        setItemType((Short)value);
      }
      break;

    }
  }

  /**
   * Primitives are boxed and returned whatever their presence bit says, so an unset itemId reads
   * as 0.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case COMPLETE_TEXT:
      return getCompleteText();

    case ITEM_ID:
      return Long.valueOf(getItemId());

    case ITEM_TYPE:
      return Short.valueOf(getItemType());

    }
    // This line is reached only by a constant with no case above; a null field already fails at
    // the switch.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Unlike setFieldValue and getFieldValue, this method rejects a null field with
    // IllegalArgumentException before the switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case COMPLETE_TEXT:
      return isSetCompleteText();
    case ITEM_ID:
      return isSetItemId();
    case ITEM_TYPE:
      return isSetItemType();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof CompleteItem)
      return this.equals((CompleteItem)that);
    return false;
  }

  /**
   * The texts match when both are null or both hold equal strings. The primitives are compared by
   * value only, ignoring their presence bits, so an unset id of 0 equals a set id of 0.
   */
  public boolean equals(CompleteItem that) {
    if (that == null)
      return false;

    boolean this_present_completeText = true && this.isSetCompleteText();
    boolean that_present_completeText = true && that.isSetCompleteText();
    if (this_present_completeText || that_present_completeText) {
      if (!(this_present_completeText && that_present_completeText))
        return false;
      if (!this.completeText.equals(that.completeText))
        return false;
    }

    boolean this_present_itemId = true;
    boolean that_present_itemId = true;
    if (this_present_itemId || that_present_itemId) {
      if (!(this_present_itemId && that_present_itemId))
        return false;
      if (this.itemId != that.itemId)
        return false;
    }

    boolean this_present_itemType = true;
    boolean that_present_itemType = true;
    if (this_present_itemType || that_present_itemType) {
      if (!(this_present_itemType && that_present_itemType))
        return false;
      if (this.itemType != that.itemType)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Every instance returns 0, which keeps hashCode consistent with equals for any field values.
    return 0;
  }

  /**
   * Compares the fields in id order. Within each field an unset value sorts before a set one
   * (false before true), and values are compared only when both are set. For example, an item
   * without text sorts before one with text, whatever the ids.
   */
  public int compareTo(CompleteItem other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    CompleteItem typedOther = (CompleteItem)other;

    lastComparison = Boolean.valueOf(isSetCompleteText()).compareTo(typedOther.isSetCompleteText());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCompleteText()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.completeText, typedOther.completeText);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetItemId()).compareTo(typedOther.isSetItemId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetItemId()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.itemId, typedOther.itemId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetItemType()).compareTo(typedOther.isSetItemType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetItemType()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.itemType, typedOther.itemType);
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
    // The protocol reports its scheme class, standard or tuple, and a new scheme object is built
    // for each call to fill this instance.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // The output has the form CompleteItem(completeText:abc, itemId:5, itemType:1). It prints null
    // for a missing text and the raw numbers for the primitives even when they are unset.
    StringBuilder sb = new StringBuilder("CompleteItem(");
    boolean first = true;

    sb.append("completeText:");
    if (this.completeText == null) {
      sb.append("null");
    } else {
      sb.append(this.completeText);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("itemId:");
    sb.append(this.itemId);
    first = false;
    if (!first) sb.append(", ");
    sb.append("itemType:");
    sb.append(this.itemType);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * Performs no checks, so both schemes accept any mix of set and unset fields.
   */
  public void validate() throws org.apache.thrift.TException {
    // check for required fields
    // check for sub-struct validity
  }

  /**
   * Java serialization writes the struct in the Thrift compact protocol straight into the object
   * stream; a TException is rethrown wrapped in an IOException.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bitfield = 0;
      // Reads back what writeObject produced, using the same compact protocol over the object
      // stream.
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class CompleteItemStandardSchemeFactory implements SchemeFactory {
    /**
     * Returns a new scheme on each call; the scheme class has no fields, so nothing carries over
     * between calls.
     */
    public CompleteItemStandardScheme getScheme() {
      return new CompleteItemStandardScheme();
    }
  }

  private static class CompleteItemStandardScheme extends StandardScheme<CompleteItem> {

    /**
     * Reads field headers until the STOP marker. A known id with an unexpected type, or any
     * unknown id, is skipped rather than failing, so extra fields sent by a peer are passed over.
     */
    public void read(org.apache.thrift.protocol.TProtocol iprot, CompleteItem struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // COMPLETE_TEXT
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              // Marking presence right after the assignment keeps isSet in step with what arrived;
              // fields that were not sent keep their previous values.
              struct.completeText = iprot.readString();
              struct.setCompleteTextIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // ITEM_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.itemId = iprot.readI64();
              struct.setItemIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // ITEM_TYPE
            if (schemeField.type == org.apache.thrift.protocol.TType.I16) {
              struct.itemType = iprot.readI16();
              struct.setItemTypeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        // Each field must be closed before the next header is read.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // check for required fields of primitive type, which can't be checked in the validate method
      struct.validate();
    }

    /**
     * The text is written only when non-null, but itemId and itemType are always written, so a
     * standard reader of this output sees both primitives as set.
     */
    public void write(org.apache.thrift.protocol.TProtocol oprot, CompleteItem struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.completeText != null) {
        oprot.writeFieldBegin(COMPLETE_TEXT_FIELD_DESC);
        oprot.writeString(struct.completeText);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(ITEM_ID_FIELD_DESC);
      oprot.writeI64(struct.itemId);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(ITEM_TYPE_FIELD_DESC);
      oprot.writeI16(struct.itemType);
      oprot.writeFieldEnd();
      // The stop marker ends the reader's field loop.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class CompleteItemTupleSchemeFactory implements SchemeFactory {
    public CompleteItemTupleScheme getScheme() {
      return new CompleteItemTupleScheme();
    }
  }

  /**
   * Compact layout without field headers: a three-bit presence set, then the set values in id
   * order. Reader and writer must agree on the bit positions and the order.
   */
  private static class CompleteItemTupleScheme extends TupleScheme<CompleteItem> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, CompleteItem struct) throws org.apache.thrift.TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      BitSet optionals = new BitSet();
      if (struct.isSetCompleteText()) {
        optionals.set(0);
      }
      if (struct.isSetItemId()) {
        optionals.set(1);
      }
      if (struct.isSetItemType()) {
        optionals.set(2);
      }
      // For example, with the text and itemId set and itemType unset, bits 0 and 1 are written,
      // followed by a string and an i64 but no i16.
      oprot.writeBitSet(optionals, 3);
      if (struct.isSetCompleteText()) {
        oprot.writeString(struct.completeText);
      }
      if (struct.isSetItemId()) {
        oprot.writeI64(struct.itemId);
      }
      if (struct.isSetItemType()) {
        oprot.writeI16(struct.itemType);
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, CompleteItem struct) throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Reads the same three-bit set, then only the flagged values in the writer's order;
      // unflagged fields keep their current values.
      BitSet incoming = iprot.readBitSet(3);
      if (incoming.get(0)) {
        struct.completeText = iprot.readString();
        struct.setCompleteTextIsSet(true);
      }
      if (incoming.get(1)) {
        struct.itemId = iprot.readI64();
        struct.setItemIdIsSet(true);
      }
      if (incoming.get(2)) {
        struct.itemType = iprot.readI16();
        struct.setItemTypeIsSet(true);
      }
    }
  }

}

