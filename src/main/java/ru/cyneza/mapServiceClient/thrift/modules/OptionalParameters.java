/*
 * Carries a Thrift struct with no fields, so any two non-null instances are equal. The standard
 * scheme writes only a struct header and a stop marker, and the tuple scheme writes nothing. read
 * and write look up a scheme factory in a static map, keyed by the scheme class the protocol
 * reports, and hand off to the matching nested scheme. Java serialization goes through the same
 * read and write over a compact protocol. The field enum and the metadata map satisfy the generic
 * Thrift interfaces but have no entries.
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
 * Optional parameters of a search call; none are used.
 */
public class OptionalParameters implements org.apache.thrift.TBase<OptionalParameters, OptionalParameters._Fields>, java.io.Serializable, Cloneable   {
  /**
   * Struct header given to writeStructBegin by the standard scheme's write; nothing else in this
   * class reads it.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("OptionalParameters");


  /**
   * The key is the scheme class returned by the protocol's getScheme. read and write both look it
   * up here, so a protocol reporting a class not registered below gets null and fails with
   * NullPointerException.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new OptionalParametersStandardSchemeFactory());
    schemes.put(TupleScheme.class, new OptionalParametersTupleSchemeFactory());
  }


  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
/**
 * No constants are declared, so byName stays empty and each lookup below returns null or throws.
 */
;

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
      // With no cases, any id (for example 1) falls to default and yields null. The standard
      // reader below does not call this; it skips fields on its own.
      switch(fieldId) {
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
      // Always thrown, because findByThriftId returns null for every id.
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

    /**
     * Never invoked, since the enum has no constants.
     */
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

  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    // The map is wrapped while still empty, so metaDataMap has zero entries. Registering it with
    // FieldMetaData lets Thrift's metadata lookup find this class with no fields.
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(OptionalParameters.class, metaDataMap);
  }

  public OptionalParameters() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public OptionalParameters(OptionalParameters other) {
  }

  /**
   * With no state to carry over, this simply returns a fresh empty instance.
   */
  public OptionalParameters deepCopy() {
    return new OptionalParameters(this);
  }

  @Override
  public void clear() {
  }

  /**
   * Accepts any field and value and changes nothing.
   */
  public void setFieldValue(_Fields field, Object value) {
  }

  public Object getFieldValue(_Fields field) {
    // Thrown on every call, null included, because there is no field to return.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Null is rejected with IllegalArgumentException. Any other argument would reach
    // IllegalStateException, but no non-null _Fields value exists.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof OptionalParameters)
      return this.equals((OptionalParameters)that);
    return false;
  }

  public boolean equals(OptionalParameters that) {
    if (that == null)
      return false;

    // With nothing to compare, any non-null OptionalParameters is equal to this one.
    return true;
  }

  @Override
  public int hashCode() {
    // A constant hash matches equals, which treats all instances as equal.
    return 0;
  }

  public int compareTo(OptionalParameters other) {
    // Only a subclass instance can take this branch; ordering then falls back to the class names.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    OptionalParameters typedOther = (OptionalParameters)other;

    // Instances of the same class always compare as 0, in line with equals.
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    // Ordinary protocols report StandardScheme.class and TTupleProtocol reports TupleScheme.class.
    // That selects one of the two factories registered above, and each call creates a new scheme
    // object.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("OptionalParameters(");
    boolean first = true;

    sb.append(")");
    return sb.toString();
  }

  public void validate() throws org.apache.thrift.TException {
    // check for required fields
    // check for sub-struct validity
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // Stores the struct as Thrift compact-protocol bytes inside the Java object stream. A
      // TException is wrapped so callers see an IOException.
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // Must use the same compact protocol as writeObject, or the bytes would be misread.
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class OptionalParametersStandardSchemeFactory implements SchemeFactory {
    public OptionalParametersStandardScheme getScheme() {
      return new OptionalParametersStandardScheme();
    }
  }

  private static class OptionalParametersStandardScheme extends StandardScheme<OptionalParameters> {

    public void read(org.apache.thrift.protocol.TProtocol iprot, OptionalParameters struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      // Reads field headers until STOP. Every field is unknown to this struct and is skipped by
      // its wire type, so data from a writer that does send fields is consumed and discarded.
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // check for required fields of primitive type, which can't be checked in the validate method
      struct.validate();
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot, OptionalParameters struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Only the STOP marker follows the header, so the encoded body is empty.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class OptionalParametersTupleSchemeFactory implements SchemeFactory {
    public OptionalParametersTupleScheme getScheme() {
      return new OptionalParametersTupleScheme();
    }
  }

  private static class OptionalParametersTupleScheme extends TupleScheme<OptionalParameters> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, OptionalParameters struct) throws org.apache.thrift.TException {
      // The tuple encoding is zero bytes. write emits nothing and read consumes nothing, which
      // keeps the two in step.
      TTupleProtocol oprot = (TTupleProtocol) prot;
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, OptionalParameters struct) throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
    }
  }

}

