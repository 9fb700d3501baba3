/*
 * Provides the client side of a remote map service reached through Apache Thrift, with two calls:
 * prepare for a town id and complete for a search query. Each call in Client first packs its
 * arguments into an args struct and writes it as one message, then reads the reply into a result
 * struct and returns that struct's success field, or throws when the reply carries no success
 * field. The four nested structs each serialize themselves in two ways: a tagged field-by-field
 * form for ordinary protocols, and a shorter tuple form that starts with a bit set of the fields
 * present. Primitive fields record whether they are present in a per-instance bit field, while
 * object fields count as present when they are non-null.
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
 * Thrift service of the map server: the interface and the client of the calls the program makes.
 */
public class MapService {

  /**
   * Map service: search completion for a town.
   */
  public interface Iface {

    /**
     * Prepares the service for the given town; false when the town is unknown.
     * 
     * @param townId
     */
    public boolean prepare(long townId) throws org.apache.thrift.TException;

    /**
     * Completes the query for the search models given as a bit mask of SearchModel indices.
     * 
     * @param searchType
     * @param query
     * @param parameters
     */
    public List<CompleteItem> complete(short searchType, String query, OptionalParameters parameters) throws org.apache.thrift.TException;

  }

  /**
   * Blocking client: each public call writes its request and then waits on the same thread for the
   * reply, so it returns only once the server has answered or a TException has been thrown. The
   * send_ and recv_ halves are public as well; a caller who uses them directly must pair each send
   * with its recv before starting another call, because recv reads whatever message comes next on
   * the input protocol.
   */
  public static class Client extends org.apache.thrift.TServiceClient implements Iface {
    /**
     * Lets code written against TServiceClientFactory create this client, either from one protocol
     * or from a separate input and output protocol.
     */
    public static class Factory implements org.apache.thrift.TServiceClientFactory<Client> {
      public Factory() {}
      public Client getClient(org.apache.thrift.protocol.TProtocol prot) {
        return new Client(prot);
      }
      public Client getClient(org.apache.thrift.protocol.TProtocol iprot, org.apache.thrift.protocol.TProtocol oprot) {
        return new Client(iprot, oprot);
      }
    }

    /**
     * Uses one protocol object both for writing requests and for reading replies, which suits a
     * single two-way transport.
     */
    public Client(org.apache.thrift.protocol.TProtocol prot)
    {
      super(prot, prot);
    }

    /**
     * Separate protocols let requests and replies travel over different transports, but both must
     * encode the way the server expects.
     */
    public Client(org.apache.thrift.protocol.TProtocol iprot, org.apache.thrift.protocol.TProtocol oprot) {
      super(iprot, oprot);
    }

    public boolean prepare(long townId) throws org.apache.thrift.TException
    {
      // The reply is read straight after the request. Both steps share the client's protocols, so
      // starting another call between them would consume the wrong reply.
      send_prepare(townId);
      return recv_prepare();
    }

    public void send_prepare(long townId) throws org.apache.thrift.TException
    {
      // The town id goes through setTownId rather than the public field, so its presence bit is
      // set and the tuple form includes it even when the id is 0.
      prepare_args args = new prepare_args();
      args.setTownId(townId);
      // sendBase writes a call message under the method name prepare with args as its body. The
      // server picks the method by that name, so the string has to match the server's.
      sendBase("prepare", args);
    }

    public boolean recv_prepare() throws org.apache.thrift.TException
    {
      prepare_result result = new prepare_result();
      // receiveBase reads the reply message and decodes its body into result. If the server
      // answers with an exception message instead, receiveBase raises it as a
      // TApplicationException, so the code below never runs.
      receiveBase(result, "prepare");
      // success is a primitive boolean, so presence comes from its isset bit and not from null. A
      // reply of false still sets the bit and is returned, while a reply struct with no success
      // field reaches the MISSING_RESULT exception below.
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new org.apache.thrift.TApplicationException(org.apache.thrift.TApplicationException.MISSING_RESULT, "prepare failed: unknown result");
    }

    public List<CompleteItem> complete(short searchType, String query, OptionalParameters parameters) throws org.apache.thrift.TException
    {
      // Same send-then-receive pairing as prepare: the reply must be read before this client makes
      // another call.
      send_complete(searchType, query, parameters);
      return recv_complete();
    }

    public void send_complete(short searchType, String query, OptionalParameters parameters) throws org.apache.thrift.TException
    {
      // parameters and query may be null. The args struct then reports them unset and both
      // serializers leave them out. searchType is a primitive and is always marked set here.
      complete_args args = new complete_args();
      args.setSearchType(searchType);
      args.setQuery(query);
      args.setParameters(parameters);
      sendBase("complete", args);
    }

    public List<CompleteItem> recv_complete() throws org.apache.thrift.TException
    {
      complete_result result = new complete_result();
      receiveBase(result, "complete");
      // An empty list from the server is non-null, so it counts as set and comes back as an empty
      // result. Only a reply without field 0 throws. The list returned is the one decoded into the
      // local result.
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new org.apache.thrift.TApplicationException(org.apache.thrift.TApplicationException.MISSING_RESULT, "complete failed: unknown result");
    }

  }

  /**
   * Argument struct of the prepare call, holding the town id as field 1 of wire type i64. On the
   * wire the field is identified by that id and type, not by its Java name, so both must match
   * what the server decodes.
   */
  public static class prepare_args implements org.apache.thrift.TBase<prepare_args, prepare_args._Fields>, java.io.Serializable, Cloneable   {
    private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("prepare_args");

    private static final org.apache.thrift.protocol.TField TOWN_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("townId", org.apache.thrift.protocol.TType.I64, (short)1);

    /**
     * Maps the scheme class a protocol reports to the factory for this struct's matching
     * serializer. read and write look the serializer up here on every call, so an instance never
     * caches one.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
      schemes.put(StandardScheme.class, new prepare_argsStandardSchemeFactory());
      schemes.put(TupleScheme.class, new prepare_argsTupleSchemeFactory());
    }

    /**
     * Public and primitive. Assigning the field directly does not touch the presence bit, so
     * isSetTownId stays false and the tuple form leaves the id out unless setTownId or
     * setTownIdIsSet is used.
     */
    public long townId; // required

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements org.apache.thrift.TFieldIdEnum {
      TOWN_ID((short)1, "townId");

      /**
       * Filled once at class load from every enum constant, so findByName knows exactly the names
       * listed in this enum and returns null for anything else.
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
        // Returns null for an id this struct does not declare; fieldForId passes that null on, so
        // callers can tell unknown ids apart.
        switch(fieldId) {
          case 1: // TOWN_ID
            return TOWN_ID;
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
        // Unlike findByThriftId, an unknown id here is an error. For example, asking for id 2
        // throws an IllegalArgumentException whose message names field 2.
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
    private static final int __TOWNID_ISSET_ID = 0;
    /**
     * Presence bits for primitive fields; only bit 0 is used, for townId. A bit is needed because
     * 0 is a valid town id and so cannot mark absence the way null does for objects.
     */
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
    static {
      Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
      // DEFAULT requirement means the field is neither required nor optional. The finished map is
      // made read-only and registered under this class, so code that inspects Thrift structs can
      // look up field names and types by class.
      tmpMap.put(_Fields.TOWN_ID, new org.apache.thrift.meta_data.FieldMetaData("townId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
          new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(prepare_args.class, metaDataMap);
    }

    public prepare_args() {
    }

    /**
     * Marks townId set even when it is 0, so new prepare_args(0) and new prepare_args() both hold
     * 0 but differ in isSetTownId.
     */
    public prepare_args(
      long townId)
    {
      this();
      this.townId = townId;
      setTownIdIsSet(true);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public prepare_args(prepare_args other) {
      // Copying the bit field carries presence along with the value; since the struct has only a
      // primitive field, these two assignments copy all of its state.
      __isset_bitfield = other.__isset_bitfield;
      this.townId = other.townId;
    }

    public prepare_args deepCopy() {
      return new prepare_args(this);
    }

    @Override
    public void clear() {
      // Returns the struct to the state of a fresh instance: presence bit cleared and value reset
      // to 0.
      setTownIdIsSet(false);
      this.townId = 0;
    }

    public long getTownId() {
      return this.townId;
    }

    public prepare_args setTownId(long townId) {
      this.townId = townId;
      setTownIdIsSet(true);
      return this;
    }

    public void unsetTownId() {
      // Clears only the presence bit. The old value stays in townId, is still what getTownId
      // returns, and is what the standard serializer writes, because that serializer does not test
      // the bit.
      __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TOWNID_ISSET_ID);
    }

    /** Returns true if field townId is set (has been assigned a value) and false otherwise */
    public boolean isSetTownId() {
      return EncodingUtils.testBit(__isset_bitfield, __TOWNID_ISSET_ID);
    }

    public void setTownIdIsSet(boolean value) {
      __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TOWNID_ISSET_ID, value);
    }

    /**
     * Generic setter keyed by field. null unsets the field; any other value must be a Long, which
     * is unboxed. An Integer or other type fails with a ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case TOWN_ID:
        if (value == null) {
          unsetTownId();
        } else {
          setTownId((Long)value);
        }
        break;

      }
    }

    public Object getFieldValue(_Fields field) {
      switch (field) {
      case TOWN_ID:
        // Always returns a boxed value, even when the field is unset, so an unset id reads as 0
        // here.
        return Long.valueOf(getTownId());

      }
      // Reached only for a constant that has no case in the switch above; every current constant
      // returns first.
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      // null is rejected up front with IllegalArgumentException; a switch on a null enum would
      // otherwise throw a NullPointerException.
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      case TOWN_ID:
        return isSetTownId();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof prepare_args)
        return this.equals((prepare_args)that);
      return false;
    }

    public boolean equals(prepare_args that) {
      if (that == null)
        return false;

      // townId is compared by value alone: both presence flags are fixed to true, so an unset id
      // and a set id with the same value count as equal here, whereas compareTo checks the
      // presence bits first.
      boolean this_present_townId = true;
      boolean that_present_townId = true;
      if (this_present_townId || that_present_townId) {
        if (!(this_present_townId && that_present_townId))
          return false;
        if (this.townId != that.townId)
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      return 0;
    }

    /**
     * Orders by class name when the classes differ, then unset before set (false sorts before
     * true), then by value. Example: an unset instance against one with townId 5 gives -1 at the
     * presence step, without comparing the values.
     */
    public int compareTo(prepare_args other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      prepare_args typedOther = (prepare_args)other;

      lastComparison = Boolean.valueOf(isSetTownId()).compareTo(typedOther.isSetTownId());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetTownId()) {
        lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.townId, typedOther.townId);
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
      // Chooses the standard or tuple serializer from the scheme class the protocol reports; a new
      // serializer object is created on each call.
      schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
      schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("prepare_args(");
      boolean first = true;

      sb.append("townId:");
      sb.append(this.townId);
      first = false;
      sb.append(")");
      return sb.toString();
    }

    /**
     * Nothing to check here: the struct declares no required fields and no nested structs.
     */
    public void validate() throws org.apache.thrift.TException {
      // check for required fields
      // check for sub-struct validity
    }

    /**
     * Java serialization is routed through Thrift's compact protocol over the object stream, so
     * the bytes are this struct's Thrift encoding rather than Java's own field layout.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
      try {
        write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
      } catch (org.apache.thrift.TException te) {
        throw new java.io.IOException(te);
      }
    }

    /**
     * Decodes with the same compact protocol that writeObject uses; the two methods must stay in
     * step or the stream cannot be read back.
     */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
      try {
        // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
        __isset_bitfield = 0;
        read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
      } catch (org.apache.thrift.TException te) {
        throw new java.io.IOException(te);
      }
    }

    private static class prepare_argsStandardSchemeFactory implements SchemeFactory {
      public prepare_argsStandardScheme getScheme() {
        return new prepare_argsStandardScheme();
      }
    }

    private static class prepare_argsStandardScheme extends StandardScheme<prepare_args> {

      /**
       * Reads tagged fields until the STOP marker. A field is taken only when both its id and its
       * wire type match; any other field, including a known id with the wrong type, is skipped
       * whole, so extra fields from a newer peer do not break decoding.
       */
      public void read(org.apache.thrift.protocol.TProtocol iprot, prepare_args struct) throws org.apache.thrift.TException {
        org.apache.thrift.protocol.TField schemeField;
        iprot.readStructBegin();
        while (true)
        {
          schemeField = iprot.readFieldBegin();
          if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
            break;
          }
          switch (schemeField.id) {
            case 1: // TOWN_ID
              if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
                struct.townId = iprot.readI64();
                struct.setTownIdIsSet(true);
              } else { 
                org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            default:
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // check for required fields of primitive type, which can't be checked in the validate method
        struct.validate();
      }

      /**
       * townId is written every time with its current value, unset or not, followed by the STOP
       * marker that ends the reader's loop.
       */
      public void write(org.apache.thrift.protocol.TProtocol oprot, prepare_args struct) throws org.apache.thrift.TException {
        struct.validate();

        oprot.writeStructBegin(STRUCT_DESC);
        oprot.writeFieldBegin(TOWN_ID_FIELD_DESC);
        oprot.writeI64(struct.townId);
        oprot.writeFieldEnd();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }

    }

    private static class prepare_argsTupleSchemeFactory implements SchemeFactory {
      public prepare_argsTupleScheme getScheme() {
        return new prepare_argsTupleScheme();
      }
    }

    /**
     * Short form for TTupleProtocol: a bit set of the fields present, then the values of those
     * fields in order, with no field ids or types. Nothing on the wire names the fields, so both
     * sides must agree on their order and number, and the casts fail for any other protocol.
     */
    private static class prepare_argsTupleScheme extends TupleScheme<prepare_args> {

      @Override
      public void write(org.apache.thrift.protocol.TProtocol prot, prepare_args struct) throws org.apache.thrift.TException {
        TTupleProtocol oprot = (TTupleProtocol) prot;
        BitSet optionals = new BitSet();
        if (struct.isSetTownId()) {
          optionals.set(0);
        }
        // Writes a one-bit presence set; the reader below asks for the same width of 1.
        oprot.writeBitSet(optionals, 1);
        if (struct.isSetTownId()) {
          oprot.writeI64(struct.townId);
        }
      }

      @Override
      public void read(org.apache.thrift.protocol.TProtocol prot, prepare_args struct) throws org.apache.thrift.TException {
        TTupleProtocol iprot = (TTupleProtocol) prot;
        BitSet incoming = iprot.readBitSet(1);
        // A value follows only when the bit is set; otherwise townId keeps whatever the struct
        // held before the read.
        if (incoming.get(0)) {
          struct.townId = iprot.readI64();
          struct.setTownIdIsSet(true);
        }
      }
    }

  }

  /**
   * Reply struct of prepare. The boolean answer is field 0, the id Thrift replies use for a
   * method's return value. The field is optional, so the server may leave it out, and recv_prepare
   * turns that into an error.
   */
  public static class prepare_result implements org.apache.thrift.TBase<prepare_result, prepare_result._Fields>, java.io.Serializable, Cloneable   {
    private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("prepare_result");

    private static final org.apache.thrift.protocol.TField SUCCESS_FIELD_DESC = new org.apache.thrift.protocol.TField("success", org.apache.thrift.protocol.TType.BOOL, (short)0);

    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
      schemes.put(StandardScheme.class, new prepare_resultStandardSchemeFactory());
      schemes.put(TupleScheme.class, new prepare_resultTupleSchemeFactory());
    }

    /**
     * Primitive, so presence lives in bit 0 of the bit field. A false answer and a missing answer
     * both hold false here and differ only in isSetSuccess.
     */
    public boolean success; // optional

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements org.apache.thrift.TFieldIdEnum {
      SUCCESS((short)0, "success");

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
        switch(fieldId) {
          case 0: // SUCCESS
            return SUCCESS;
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
    private static final int __SUCCESS_ISSET_ID = 0;
    private byte __isset_bitfield = 0;
    private _Fields optionals[] = {_Fields.SUCCESS};
    public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
    static {
      Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
      // OPTIONAL requirement: the struct is complete without this field, so neither validate nor
      // the reader demands it.
      tmpMap.put(_Fields.SUCCESS, new org.apache.thrift.meta_data.FieldMetaData("success", org.apache.thrift.TFieldRequirementType.OPTIONAL, 
          new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.BOOL)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(prepare_result.class, metaDataMap);
    }

    public prepare_result() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public prepare_result(prepare_result other) {
      __isset_bitfield = other.__isset_bitfield;
      this.success = other.success;
    }

    public prepare_result deepCopy() {
      return new prepare_result(this);
    }

    @Override
    public void clear() {
      setSuccessIsSet(false);
      this.success = false;
    }

    public boolean isSuccess() {
      return this.success;
    }

    /**
     * Setting the value also sets its presence bit, so setSuccess(false) yields a result that
     * recv_prepare accepts.
     */
    public prepare_result setSuccess(boolean success) {
      this.success = success;
      setSuccessIsSet(true);
      return this;
    }

    public void unsetSuccess() {
      __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SUCCESS_ISSET_ID);
    }

    /** Returns true if field success is set (has been assigned a value) and false otherwise */
    public boolean isSetSuccess() {
      return EncodingUtils.testBit(__isset_bitfield, __SUCCESS_ISSET_ID);
    }

    public void setSuccessIsSet(boolean value) {
      __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SUCCESS_ISSET_ID, value);
    }

    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case SUCCESS:
        if (value == null) {
          unsetSuccess();
        } else {
          // value must be a Boolean; any other type fails the cast with ClassCastException.
          setSuccess((Boolean)value);
        }
        break;

      }
    }

    public Object getFieldValue(_Fields field) {
      switch (field) {
      case SUCCESS:
        return Boolean.valueOf(isSuccess());

      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      case SUCCESS:
        return isSetSuccess();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof prepare_result)
        return this.equals((prepare_result)that);
      return false;
    }

    public boolean equals(prepare_result that) {
      if (that == null)
        return false;

      // Here presence counts. Two unset results are equal, a set result and an unset result are
      // not, and two set results compare their values.
      boolean this_present_success = true && this.isSetSuccess();
      boolean that_present_success = true && that.isSetSuccess();
      if (this_present_success || that_present_success) {
        if (!(this_present_success && that_present_success))
          return false;
        if (this.success != that.success)
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      return 0;
    }

    public int compareTo(prepare_result other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      prepare_result typedOther = (prepare_result)other;

      lastComparison = Boolean.valueOf(isSetSuccess()).compareTo(typedOther.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetSuccess()) {
        lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.success, typedOther.success);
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
      schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
      schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("prepare_result(");
      boolean first = true;

      // An unset answer prints as prepare_result() rather than showing false.
      if (isSetSuccess()) {
        sb.append("success:");
        sb.append(this.success);
        first = false;
      }
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws org.apache.thrift.TException {
      // check for required fields
      // check for sub-struct validity
    }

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
        read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
      } catch (org.apache.thrift.TException te) {
        throw new java.io.IOException(te);
      }
    }

    private static class prepare_resultStandardSchemeFactory implements SchemeFactory {
      public prepare_resultStandardScheme getScheme() {
        return new prepare_resultStandardScheme();
      }
    }

    private static class prepare_resultStandardScheme extends StandardScheme<prepare_result> {

      /**
       * Reads field 0 as a boolean only when its wire type is BOOL. Anything else is skipped,
       * which leaves the answer unset and makes recv_prepare throw MISSING_RESULT.
       */
      public void read(org.apache.thrift.protocol.TProtocol iprot, prepare_result struct) throws org.apache.thrift.TException {
        org.apache.thrift.protocol.TField schemeField;
        iprot.readStructBegin();
        while (true)
        {
          schemeField = iprot.readFieldBegin();
          if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
            break;
          }
          switch (schemeField.id) {
            case 0: // SUCCESS
              if (schemeField.type == org.apache.thrift.protocol.TType.BOOL) {
                struct.success = iprot.readBool();
                struct.setSuccessIsSet(true);
              } else { 
                org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            default:
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // check for required fields of primitive type, which can't be checked in the validate method
        struct.validate();
      }

      public void write(org.apache.thrift.protocol.TProtocol oprot, prepare_result struct) throws org.apache.thrift.TException {
        struct.validate();

        oprot.writeStructBegin(STRUCT_DESC);
        // Unlike prepare_args, the field is written only when set, so an unset answer goes out as
        // a struct holding nothing but STOP.
        if (struct.isSetSuccess()) {
          oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
          oprot.writeBool(struct.success);
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }

    }

    private static class prepare_resultTupleSchemeFactory implements SchemeFactory {
      public prepare_resultTupleScheme getScheme() {
        return new prepare_resultTupleScheme();
      }
    }

    private static class prepare_resultTupleScheme extends TupleScheme<prepare_result> {

      @Override
      public void write(org.apache.thrift.protocol.TProtocol prot, prepare_result struct) throws org.apache.thrift.TException {
        TTupleProtocol oprot = (TTupleProtocol) prot;
        BitSet optionals = new BitSet();
        if (struct.isSetSuccess()) {
          optionals.set(0);
        }
        oprot.writeBitSet(optionals, 1);
        if (struct.isSetSuccess()) {
          oprot.writeBool(struct.success);
        }
      }

      @Override
      public void read(org.apache.thrift.protocol.TProtocol prot, prepare_result struct) throws org.apache.thrift.TException {
        TTupleProtocol iprot = (TTupleProtocol) prot;
        // Reads the same one-bit width that the tuple write emits; a set bit is followed by the
        // boolean.
        BitSet incoming = iprot.readBitSet(1);
        if (incoming.get(0)) {
          struct.success = iprot.readBool();
          struct.setSuccessIsSet(true);
        }
      }
    }

  }

  /**
   * Argument struct of complete: search type as i16 field 1, query string as field 2, and the
   * OptionalParameters struct as field 3. Only searchType uses the bit field; query and parameters
   * are present when non-null.
   */
  public static class complete_args implements org.apache.thrift.TBase<complete_args, complete_args._Fields>, java.io.Serializable, Cloneable   {
    private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("complete_args");

    private static final org.apache.thrift.protocol.TField SEARCH_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("searchType", org.apache.thrift.protocol.TType.I16, (short)1);
    private static final org.apache.thrift.protocol.TField QUERY_FIELD_DESC = new org.apache.thrift.protocol.TField("query", org.apache.thrift.protocol.TType.STRING, (short)2);
    private static final org.apache.thrift.protocol.TField PARAMETERS_FIELD_DESC = new org.apache.thrift.protocol.TField("parameters", org.apache.thrift.protocol.TType.STRUCT, (short)3);

    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
      schemes.put(StandardScheme.class, new complete_argsStandardSchemeFactory());
      schemes.put(TupleScheme.class, new complete_argsTupleSchemeFactory());
    }

    /**
     * Primitive, so it needs the presence bit; as with townId, assigning the field directly leaves
     * the bit unchanged.
     */
    public short searchType; // required
    public String query; // required
    public OptionalParameters parameters; // required

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements org.apache.thrift.TFieldIdEnum {
      SEARCH_TYPE((short)1, "searchType"),
      QUERY((short)2, "query"),
      PARAMETERS((short)3, "parameters");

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
        switch(fieldId) {
          case 1: // SEARCH_TYPE
            return SEARCH_TYPE;
          case 2: // QUERY
            return QUERY;
          case 3: // PARAMETERS
            return PARAMETERS;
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
    private static final int __SEARCHTYPE_ISSET_ID = 0;
    /**
     * Only bit 0 is used, for searchType; the two object fields need no bit because null already
     * marks them absent.
     */
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
    static {
      Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
      tmpMap.put(_Fields.SEARCH_TYPE, new org.apache.thrift.meta_data.FieldMetaData("searchType", org.apache.thrift.TFieldRequirementType.DEFAULT, 
          new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I16)));
      tmpMap.put(_Fields.QUERY, new org.apache.thrift.meta_data.FieldMetaData("query", org.apache.thrift.TFieldRequirementType.DEFAULT, 
          new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
      tmpMap.put(_Fields.PARAMETERS, new org.apache.thrift.meta_data.FieldMetaData("parameters", org.apache.thrift.TFieldRequirementType.DEFAULT, 
          new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, OptionalParameters.class)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(complete_args.class, metaDataMap);
    }

    public complete_args() {
    }

    /**
     * Marks searchType set. query and parameters count as set only if the values passed in are
     * non-null.
     */
    public complete_args(
      short searchType,
      String query,
      OptionalParameters parameters)
    {
      this();
      this.searchType = searchType;
      setSearchTypeIsSet(true);
      this.query = query;
      this.parameters = parameters;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public complete_args(complete_args other) {
      // The query string is immutable, so its reference is shared. parameters is rebuilt through
      // OptionalParameters' copy constructor instead of sharing the same object.
      __isset_bitfield = other.__isset_bitfield;
      this.searchType = other.searchType;
      if (other.isSetQuery()) {
        this.query = other.query;
      }
      if (other.isSetParameters()) {
        this.parameters = new OptionalParameters(other.parameters);
      }
    }

    public complete_args deepCopy() {
      return new complete_args(this);
    }

    @Override
    public void clear() {
      setSearchTypeIsSet(false);
      this.searchType = 0;
      this.query = null;
      this.parameters = null;
    }

    public short getSearchType() {
      return this.searchType;
    }

    public complete_args setSearchType(short searchType) {
      this.searchType = searchType;
      setSearchTypeIsSet(true);
      return this;
    }

    public void unsetSearchType() {
      __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SEARCHTYPE_ISSET_ID);
    }

    /** Returns true if field searchType is set (has been assigned a value) and false otherwise */
    public boolean isSetSearchType() {
      return EncodingUtils.testBit(__isset_bitfield, __SEARCHTYPE_ISSET_ID);
    }

    public void setSearchTypeIsSet(boolean value) {
      __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SEARCHTYPE_ISSET_ID, value);
    }

    public String getQuery() {
      return this.query;
    }

    public complete_args setQuery(String query) {
      this.query = query;
      return this;
    }

    public void unsetQuery() {
      this.query = null;
    }

    /** Returns true if field query is set (has been assigned a value) and false otherwise */
    public boolean isSetQuery() {
      return this.query != null;
    }

    /**
     * Passing true does nothing, since an object field counts as present whenever it is non-null.
     * Only false has an effect: it clears the value.
     */
    public void setQueryIsSet(boolean value) {
      if (!value) {
        this.query = null;
      }
    }

    public OptionalParameters getParameters() {
      return this.parameters;
    }

    /**
     * Stores the reference given, so later changes to that OptionalParameters object show up in
     * this struct until it is written.
     */
    public complete_args setParameters(OptionalParameters parameters) {
      this.parameters = parameters;
      return this;
    }

    public void unsetParameters() {
      this.parameters = null;
    }

    /** Returns true if field parameters is set (has been assigned a value) and false otherwise */
    public boolean isSetParameters() {
      return this.parameters != null;
    }

    public void setParametersIsSet(boolean value) {
      if (!value) {
        this.parameters = null;
      }
    }

    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case SEARCH_TYPE:
        if (value == null) {
          unsetSearchType();
        } else {
          // value must be a Short. An Integer such as 3 fails the cast rather than being narrowed.
          setSearchType((Short)value);
        }
        break;

      case QUERY:
        if (value == null) {
          unsetQuery();
        } else {
          setQuery((String)value);
        }
        break;

      case PARAMETERS:
        if (value == null) {
          unsetParameters();
        } else {
          setParameters((OptionalParameters)value);
        }
        break;

      }
    }

    public Object getFieldValue(_Fields field) {
      switch (field) {
      case SEARCH_TYPE:
        return Short.valueOf(getSearchType());

      case QUERY:
        return getQuery();

      case PARAMETERS:
        return getParameters();

      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      case SEARCH_TYPE:
        return isSetSearchType();
      case QUERY:
        return isSetQuery();
      case PARAMETERS:
        return isSetParameters();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof complete_args)
        return this.equals((complete_args)that);
      return false;
    }

    public boolean equals(complete_args that) {
      if (that == null)
        return false;

      // searchType is compared by value even when unset. query and parameters must be either both
      // absent or both present, and present values are compared with their own equals.
      boolean this_present_searchType = true;
      boolean that_present_searchType = true;
      if (this_present_searchType || that_present_searchType) {
        if (!(this_present_searchType && that_present_searchType))
          return false;
        if (this.searchType != that.searchType)
          return false;
      }

      boolean this_present_query = true && this.isSetQuery();
      boolean that_present_query = true && that.isSetQuery();
      if (this_present_query || that_present_query) {
        if (!(this_present_query && that_present_query))
          return false;
        if (!this.query.equals(that.query))
          return false;
      }

      boolean this_present_parameters = true && this.isSetParameters();
      boolean that_present_parameters = true && that.isSetParameters();
      if (this_present_parameters || that_present_parameters) {
        if (!(this_present_parameters && that_present_parameters))
          return false;
        if (!this.parameters.equals(that.parameters))
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      return 0;
    }

    public int compareTo(complete_args other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      complete_args typedOther = (complete_args)other;

      // Fields are compared in the order searchType, query, parameters, and the first difference
      // decides. Example: with equal searchType, query "ab" against "b" gives a negative result
      // from the string comparison.
      lastComparison = Boolean.valueOf(isSetSearchType()).compareTo(typedOther.isSetSearchType());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetSearchType()) {
        lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.searchType, typedOther.searchType);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetQuery()).compareTo(typedOther.isSetQuery());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetQuery()) {
        lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.query, typedOther.query);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetParameters()).compareTo(typedOther.isSetParameters());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetParameters()) {
        lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.parameters, typedOther.parameters);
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
      schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
      schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
      // Always lists all three fields and prints null for a missing query or parameters, for
      // example complete_args(searchType:1, query:ab, parameters:null).
      StringBuilder sb = new StringBuilder("complete_args(");
      boolean first = true;

      sb.append("searchType:");
      sb.append(this.searchType);
      first = false;
      if (!first) sb.append(", ");
      sb.append("query:");
      if (this.query == null) {
        sb.append("null");
      } else {
        sb.append(this.query);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("parameters:");
      if (this.parameters == null) {
        sb.append("null");
      } else {
        sb.append(this.parameters);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws org.apache.thrift.TException {
      // check for required fields
      // check for sub-struct validity
      if (parameters != null) {
        parameters.validate();
      }
    }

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
        read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
      } catch (org.apache.thrift.TException te) {
        throw new java.io.IOException(te);
      }
    }

    private static class complete_argsStandardSchemeFactory implements SchemeFactory {
      public complete_argsStandardScheme getScheme() {
        return new complete_argsStandardScheme();
      }
    }

    private static class complete_argsStandardScheme extends StandardScheme<complete_args> {

      /**
       * Same tagged loop as prepare_args: fields are matched by id and wire type, mismatches are
       * skipped, and the loop ends at STOP.
       */
      public void read(org.apache.thrift.protocol.TProtocol iprot, complete_args struct) throws org.apache.thrift.TException {
        org.apache.thrift.protocol.TField schemeField;
        iprot.readStructBegin();
        while (true)
        {
          schemeField = iprot.readFieldBegin();
          if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
            break;
          }
          switch (schemeField.id) {
            case 1: // SEARCH_TYPE
              if (schemeField.type == org.apache.thrift.protocol.TType.I16) {
                struct.searchType = iprot.readI16();
                struct.setSearchTypeIsSet(true);
              } else { 
                org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 2: // QUERY
              if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
                struct.query = iprot.readString();
                struct.setQueryIsSet(true);
              } else { 
                org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 3: // PARAMETERS
              if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
                // A fresh OptionalParameters is created and fills itself from the stream, so the
                // nested fields follow that struct's own decoding rules.
                struct.parameters = new OptionalParameters();
                struct.parameters.read(iprot);
                struct.setParametersIsSet(true);
              } else { 
                org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            default:
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // check for required fields of primitive type, which can't be checked in the validate method
        struct.validate();
      }

      public void write(org.apache.thrift.protocol.TProtocol oprot, complete_args struct) throws org.apache.thrift.TException {
        struct.validate();

        oprot.writeStructBegin(STRUCT_DESC);
        // searchType is always written. query and parameters are written only when non-null, so a
        // null query leaves field 2 out entirely rather than sending an empty string.
        oprot.writeFieldBegin(SEARCH_TYPE_FIELD_DESC);
        oprot.writeI16(struct.searchType);
        oprot.writeFieldEnd();
        if (struct.query != null) {
          oprot.writeFieldBegin(QUERY_FIELD_DESC);
          oprot.writeString(struct.query);
          oprot.writeFieldEnd();
        }
        if (struct.parameters != null) {
          oprot.writeFieldBegin(PARAMETERS_FIELD_DESC);
          struct.parameters.write(oprot);
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }

    }

    private static class complete_argsTupleSchemeFactory implements SchemeFactory {
      public complete_argsTupleScheme getScheme() {
        return new complete_argsTupleScheme();
      }
    }

    private static class complete_argsTupleScheme extends TupleScheme<complete_args> {

      @Override
      public void write(org.apache.thrift.protocol.TProtocol prot, complete_args struct) throws org.apache.thrift.TException {
        TTupleProtocol oprot = (TTupleProtocol) prot;
        // Three presence bits, in the order searchType, query, parameters. Example: searchType 3
        // and query "ab" set with parameters null gives bits 0 and 1, then an i16 3 and the
        // string, and nothing for field 3.
        BitSet optionals = new BitSet();
        if (struct.isSetSearchType()) {
          optionals.set(0);
        }
        if (struct.isSetQuery()) {
          optionals.set(1);
        }
        if (struct.isSetParameters()) {
          optionals.set(2);
        }
        oprot.writeBitSet(optionals, 3);
        if (struct.isSetSearchType()) {
          oprot.writeI16(struct.searchType);
        }
        if (struct.isSetQuery()) {
          oprot.writeString(struct.query);
        }
        if (struct.isSetParameters()) {
          struct.parameters.write(oprot);
        }
      }

      @Override
      public void read(org.apache.thrift.protocol.TProtocol prot, complete_args struct) throws org.apache.thrift.TException {
        TTupleProtocol iprot = (TTupleProtocol) prot;
        // Must read exactly three bits, in the same order the tuple write used; values are then
        // read only for the bits that are set.
        BitSet incoming = iprot.readBitSet(3);
        if (incoming.get(0)) {
          struct.searchType = iprot.readI16();
          struct.setSearchTypeIsSet(true);
        }
        if (incoming.get(1)) {
          struct.query = iprot.readString();
          struct.setQueryIsSet(true);
        }
        if (incoming.get(2)) {
          struct.parameters = new OptionalParameters();
          struct.parameters.read(iprot);
          struct.setParametersIsSet(true);
        }
      }
    }

  }

  /**
   * Reply struct of complete: an optional list of CompleteItem structs in field 0. Presence means
   * the list is non-null, so an empty list is a valid answer and differs from no answer at all.
   */
  public static class complete_result implements org.apache.thrift.TBase<complete_result, complete_result._Fields>, java.io.Serializable, Cloneable   {
    private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("complete_result");

    private static final org.apache.thrift.protocol.TField SUCCESS_FIELD_DESC = new org.apache.thrift.protocol.TField("success", org.apache.thrift.protocol.TType.LIST, (short)0);

    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
      schemes.put(StandardScheme.class, new complete_resultStandardSchemeFactory());
      schemes.put(TupleScheme.class, new complete_resultTupleSchemeFactory());
    }

    public List<CompleteItem> success; // optional

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements org.apache.thrift.TFieldIdEnum {
      SUCCESS((short)0, "success");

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
        switch(fieldId) {
          case 0: // SUCCESS
            return SUCCESS;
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

    private _Fields optionals[] = {_Fields.SUCCESS};
    public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
    static {
      Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
      tmpMap.put(_Fields.SUCCESS, new org.apache.thrift.meta_data.FieldMetaData("success", org.apache.thrift.TFieldRequirementType.OPTIONAL, 
          new org.apache.thrift.meta_data.ListMetaData(org.apache.thrift.protocol.TType.LIST, 
              new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, CompleteItem.class))));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(complete_result.class, metaDataMap);
    }

    public complete_result() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public complete_result(complete_result other) {
      // Builds a new list and fills it with copies made by CompleteItem's copy constructor, so
      // adding to or removing from the copy's list leaves the source's list unchanged.
      if (other.isSetSuccess()) {
        List<CompleteItem> __this__success = new ArrayList<CompleteItem>();
        for (CompleteItem other_element : other.success) {
          __this__success.add(new CompleteItem(other_element));
        }
        this.success = __this__success;
      }
    }

    public complete_result deepCopy() {
      return new complete_result(this);
    }

    @Override
    public void clear() {
      // With no bit field, clearing just drops the list, which also marks the field unset.
      this.success = null;
    }

    public int getSuccessSize() {
      // Reports 0 for a missing list, so this cannot tell an empty answer from none; isSetSuccess
      // can.
      return (this.success == null) ? 0 : this.success.size();
    }

    public java.util.Iterator<CompleteItem> getSuccessIterator() {
      // Returns null instead of an empty iterator when the list is missing, so callers must check
      // before looping.
      return (this.success == null) ? null : this.success.iterator();
    }

    public void addToSuccess(CompleteItem elem) {
      // Creates the list on first use, which also makes the field count as set.
      if (this.success == null) {
        this.success = new ArrayList<CompleteItem>();
      }
      this.success.add(elem);
    }

    public List<CompleteItem> getSuccess() {
      return this.success;
    }

    public complete_result setSuccess(List<CompleteItem> success) {
      this.success = success;
      return this;
    }

    public void unsetSuccess() {
      this.success = null;
    }

    /** Returns true if field success is set (has been assigned a value) and false otherwise */
    public boolean isSetSuccess() {
      return this.success != null;
    }

    public void setSuccessIsSet(boolean value) {
      if (!value) {
        this.success = null;
      }
    }

    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case SUCCESS:
        if (value == null) {
          unsetSuccess();
        } else {
          // The cast is unchecked: a List of some other element type passes here and fails only
          // later, when one of its elements is used as a CompleteItem.
          setSuccess((List<CompleteItem>)value);
        }
        break;

      }
    }

    public Object getFieldValue(_Fields field) {
      switch (field) {
      case SUCCESS:
        return getSuccess();

      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      case SUCCESS:
        return isSetSuccess();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof complete_result)
        return this.equals((complete_result)that);
      return false;
    }

    public boolean equals(complete_result that) {
      if (that == null)
        return false;

      boolean this_present_success = true && this.isSetSuccess();
      boolean that_present_success = true && that.isSetSuccess();
      if (this_present_success || that_present_success) {
        if (!(this_present_success && that_present_success))
          return false;
        // List equality compares size and then elements pairwise in order, using CompleteItem's
        // equals.
        if (!this.success.equals(that.success))
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      return 0;
    }

    public int compareTo(complete_result other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      complete_result typedOther = (complete_result)other;

      lastComparison = Boolean.valueOf(isSetSuccess()).compareTo(typedOther.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetSuccess()) {
        // TBaseHelper compares the lists by size first and then element by element, so a shorter
        // list sorts before a longer one whatever they contain.
        lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.success, typedOther.success);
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
      schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
      schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("complete_result(");
      boolean first = true;

      if (isSetSuccess()) {
        sb.append("success:");
        if (this.success == null) {
          sb.append("null");
        } else {
          sb.append(this.success);
        }
        first = false;
      }
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws org.apache.thrift.TException {
      // check for required fields
      // check for sub-struct validity
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
      try {
        write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
      } catch (org.apache.thrift.TException te) {
        throw new java.io.IOException(te);
      }
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
      try {
        // No presence bits to reset here, because this struct's only field marks presence by being
        // non-null.
        read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
      } catch (org.apache.thrift.TException te) {
        throw new java.io.IOException(te);
      }
    }

    private static class complete_resultStandardSchemeFactory implements SchemeFactory {
      public complete_resultStandardScheme getScheme() {
        return new complete_resultStandardScheme();
      }
    }

    private static class complete_resultStandardScheme extends StandardScheme<complete_result> {

      public void read(org.apache.thrift.protocol.TProtocol iprot, complete_result struct) throws org.apache.thrift.TException {
        org.apache.thrift.protocol.TField schemeField;
        iprot.readStructBegin();
        while (true)
        {
          schemeField = iprot.readFieldBegin();
          if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
            break;
          }
          switch (schemeField.id) {
            case 0: // SUCCESS
              if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
                {
                  // Pre-sizes the list from the declared count and reads that many CompleteItem
                  // structs, each of which decodes itself. A count of 0 gives an empty list that
                  // still counts as set.
                  org.apache.thrift.protocol.TList _list0 = iprot.readListBegin();
                  struct.success = new ArrayList<CompleteItem>(_list0.size);
                  for (int _i1 = 0; _i1 < _list0.size; ++_i1)
                  {
                    CompleteItem _elem2;
                    _elem2 = new CompleteItem();
                    _elem2.read(iprot);
                    struct.success.add(_elem2);
                  }
                  iprot.readListEnd();
                }
                struct.setSuccessIsSet(true);
              } else { 
                org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            default:
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // check for required fields of primitive type, which can't be checked in the validate method
        struct.validate();
      }

      public void write(org.apache.thrift.protocol.TProtocol oprot, complete_result struct) throws org.apache.thrift.TException {
        struct.validate();

        oprot.writeStructBegin(STRUCT_DESC);
        // The list header carries element type STRUCT and the item count, followed by each item. A
        // null list leaves field 0 out, which gives a struct holding only STOP.
        if (struct.success != null) {
          if (struct.isSetSuccess()) {
            oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
            {
              oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, struct.success.size()));
              for (CompleteItem _iter3 : struct.success)
              {
                _iter3.write(oprot);
              }
              oprot.writeListEnd();
            }
            oprot.writeFieldEnd();
          }
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }

    }

    private static class complete_resultTupleSchemeFactory implements SchemeFactory {
      public complete_resultTupleScheme getScheme() {
        return new complete_resultTupleScheme();
      }
    }

    private static class complete_resultTupleScheme extends TupleScheme<complete_result> {

      @Override
      public void write(org.apache.thrift.protocol.TProtocol prot, complete_result struct) throws org.apache.thrift.TException {
        TTupleProtocol oprot = (TTupleProtocol) prot;
        BitSet optionals = new BitSet();
        if (struct.isSetSuccess()) {
          optionals.set(0);
        }
        oprot.writeBitSet(optionals, 1);
        if (struct.isSetSuccess()) {
          {
            // No list header in this form, just an i32 count followed by the items. The reader
            // rebuilds the header from that count, so both sides must use exactly this layout.
            oprot.writeI32(struct.success.size());
            for (CompleteItem _iter4 : struct.success)
            {
              _iter4.write(oprot);
            }
          }
        }
      }

      @Override
      public void read(org.apache.thrift.protocol.TProtocol prot, complete_result struct) throws org.apache.thrift.TException {
        TTupleProtocol iprot = (TTupleProtocol) prot;
        BitSet incoming = iprot.readBitSet(1);
        if (incoming.get(0)) {
          {
            // The element type is fixed as STRUCT because only the count travels on the wire.
            org.apache.thrift.protocol.TList _list5 = new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
            struct.success = new ArrayList<CompleteItem>(_list5.size);
            for (int _i6 = 0; _i6 < _list5.size; ++_i6)
            {
              CompleteItem _elem7;
              _elem7 = new CompleteItem();
              _elem7.read(iprot);
              struct.success.add(_elem7);
            }
          }
          struct.setSuccessIsSet(true);
        }
      }
    }

  }

}
