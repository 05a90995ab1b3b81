/*
 * Defines two protocol buffer message types and their builders on top of protobuf-java's
 * reflective GeneratedMessage: CarLog, with twelve string fields that its isInitialized treats as
 * required, and CarLogList, a repeated list of CarLog plus an optional double time. Callers fill a
 * mutable nested Builder, and its buildPartial copies field values and presence bits into a new
 * message whose fields are not changed afterward. Parsing runs the other way: tagged fields are
 * read from a CodedInputStream into a fresh Builder, and the required-field check then runs before
 * the message is returned. Presence of each field is kept as a bit in an int mask, strings are
 * held as either String or ByteString and converted lazily, and the static block at the end builds
 * the file descriptor that both classes reach through the internal_static_ fields. Each message
 * memoizes its serialized size and its initialization result, which depends on those messages
 * staying unchanged after construction.
 */
package com.solvevel.android.log.sdk.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.ObjectStreamException;

/**
 * Holds the two message classes and the descriptor state they share; nested classes read the
 * internal_static_ fields below, and that first read causes the static initializer at the end of
 * this class to run.
 */
public final class CarLogBuilder {
  /**
   * Every member is static or a nested type, so the class is never instantiated.
   */
  private CarLogBuilder() {}
  /**
   * The body is empty, so the given registry is returned to the caller unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * Read-only view shared by CarLog and CarLog.Builder, so code that only reads can accept either;
   * each hasX reports the presence bit and each getX returns the stored value, which is "" while
   * the field is unset.
   */
  public interface CarLogOrBuilder
      extends MessageOrBuilder {

    // required string key = 1;
    boolean hasKey();
    String getKey();

    // required string uuid = 2;
    boolean hasUuid();
    String getUuid();

    // required string province = 3;
    boolean hasProvince();
    String getProvince();

    // required string licence = 4;
    boolean hasLicence();
    String getLicence();

    // required string brand = 5;
    boolean hasBrand();
    String getBrand();

    // required string model = 6;
    boolean hasModel();
    String getModel();

    // required string model_code = 7;
    boolean hasModelCode();
    String getModelCode();

    // required string type_code = 8;
    boolean hasTypeCode();
    String getTypeCode();

    // required string oil_code = 9;
    boolean hasOilCode();
    String getOilCode();

    // required string engine = 10;
    boolean hasEngine();
    String getEngine();

    // required string vin = 11;
    boolean hasVin();
    String getVin();

    // required string buy_date = 12;
    boolean hasBuyDate();
    String getBuyDate();
  }
  public static final class CarLog extends
      GeneratedMessage
      implements CarLogOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use CarLog.newBuilder() to construct.
    private CarLog(Builder builder) {
      // Constructor used by the builder; buildPartial then copies each field value and the
      // presence bits into the new object.
      super(builder);
      // Keeps the unknown fields gathered during parsing or merging, so that writeTo and
      // getSerializedSize emit them again and a round trip keeps fields this class does not know
      // about.
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only by the static block that creates the default instance; all string fields stay null
     * until initFields runs right after it.
     */
    private CarLog(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }
    // protobuf-java 2.5.0 keeps the unknown fields in each message class, not in GeneratedMessage.
    private final UnknownFieldSet unknownFields;
    public final UnknownFieldSet getUnknownFields() { return this.unknownFields; }

    /**
     * Shared empty instance; Builder.mergeFrom compares against it by identity to skip merging
     * altogether.
     */
    private static final CarLog defaultInstance;
    public static CarLog getDefaultInstance() {
      return defaultInstance;
    }

    public CarLog getDefaultInstanceForType() {
      return defaultInstance;
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      // Set by the descriptor assigner in the outer static initializer; reading it here is what
      // triggers that initializer if it has not run yet.
      return CarLogBuilder.internal_static_com_solvevel_android_log_sdk_models_CarLog_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // The accessor table drives reflective access such as getField and setField, which the
      // superclass resolves through this table.
      return CarLogBuilder.internal_static_com_solvevel_android_log_sdk_models_CarLog_fieldAccessorTable;
    }

    /**
     * One presence bit per field, bit n-1 for field number n: key is 0x00000001 (1 << 0) and
     * buy_date is 0x00000800 (1 << 11); writeTo, getSerializedSize and isInitialized all read this
     * mask.
     */
    private int bitField0_;
    // required string key = 1;
    public static final int KEY_FIELD_NUMBER = 1;
    /**
     * Holds either a String, set through a builder setter, or a ByteString read by the parser;
     * getKey and getKeyBytes each swap in the form they last produced, so both must accept either
     * type.
     */
    private Object key_;
    public boolean hasKey() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns the decoded text, caching it in key_ so later calls skip the decoding.
     */
    public String getKey() {
      Object ref = key_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        // toStringUtf8 never fails; malformed bytes are replaced during decoding, so the returned
        // text can differ from the raw input.
        String s = bs.toStringUtf8();
        // Caches the String only when the bytes are valid UTF-8; otherwise key_ keeps the original
        // bytes, so reserializing writes them unchanged while each call decodes them again.
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          key_ = s;
        }
        return s;
      }
    }
    /**
     * Used by writeTo and getSerializedSize; encodes a String once and stores the ByteString back
     * into key_, so serializing twice does not encode twice.
     */
    private ByteString getKeyBytes() {
      Object ref = key_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        key_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // required string uuid = 2;
    public static final int UUID_FIELD_NUMBER = 2;
    private Object uuid_;
    public boolean hasUuid() {
      // Bit 0x00000002 is 1 << 1, matching field number 2.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * Same lazy exchange between ByteString and String as getKey, including keeping raw bytes when
     * they are not valid UTF-8.
     */
    public String getUuid() {
      Object ref = uuid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          uuid_ = s;
        }
        return s;
      }
    }
    private ByteString getUuidBytes() {
      Object ref = uuid_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        uuid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // required string province = 3;
    public static final int PROVINCE_FIELD_NUMBER = 3;
    private Object province_;
    public boolean hasProvince() {
      // Bit 0x00000004 is 1 << 2 for field number 3.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public String getProvince() {
      Object ref = province_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          province_ = s;
        }
        return s;
      }
    }
    private ByteString getProvinceBytes() {
      Object ref = province_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        province_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // required string licence = 4;
    public static final int LICENCE_FIELD_NUMBER = 4;
    private Object licence_;
    public boolean hasLicence() {
      // Bit 0x00000008 is 1 << 3 for field number 4.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public String getLicence() {
      Object ref = licence_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          licence_ = s;
        }
        return s;
      }
    }
    private ByteString getLicenceBytes() {
      Object ref = licence_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        licence_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // required string brand = 5;
    public static final int BRAND_FIELD_NUMBER = 5;
    private Object brand_;
    public boolean hasBrand() {
      // Bit 0x00000010 is 1 << 4 for field number 5.
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public String getBrand() {
      Object ref = brand_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          brand_ = s;
        }
        return s;
      }
    }
    private ByteString getBrandBytes() {
      Object ref = brand_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        brand_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // required string model = 6;
    public static final int MODEL_FIELD_NUMBER = 6;
    private Object model_;
    public boolean hasModel() {
      // Bit 0x00000020 is 1 << 5 for field number 6.
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public String getModel() {
      Object ref = model_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          model_ = s;
        }
        return s;
      }
    }
    private ByteString getModelBytes() {
      Object ref = model_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        model_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // required string model_code = 7;
    public static final int MODEL_CODE_FIELD_NUMBER = 7;
    private Object modelCode_;
    public boolean hasModelCode() {
      // Bit 0x00000040 is 1 << 6 for field number 7.
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public String getModelCode() {
      Object ref = modelCode_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          modelCode_ = s;
        }
        return s;
      }
    }
    private ByteString getModelCodeBytes() {
      Object ref = modelCode_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        modelCode_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // required string type_code = 8;
    public static final int TYPE_CODE_FIELD_NUMBER = 8;
    private Object typeCode_;
    public boolean hasTypeCode() {
      // Bit 0x00000080 is 1 << 7 for field number 8.
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public String getTypeCode() {
      Object ref = typeCode_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          typeCode_ = s;
        }
        return s;
      }
    }
    private ByteString getTypeCodeBytes() {
      Object ref = typeCode_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        typeCode_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // required string oil_code = 9;
    public static final int OIL_CODE_FIELD_NUMBER = 9;
    private Object oilCode_;
    public boolean hasOilCode() {
      // Bit 0x00000100 is 1 << 8 for field number 9.
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    public String getOilCode() {
      Object ref = oilCode_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          oilCode_ = s;
        }
        return s;
      }
    }
    private ByteString getOilCodeBytes() {
      Object ref = oilCode_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        oilCode_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // required string engine = 10;
    public static final int ENGINE_FIELD_NUMBER = 10;
    private Object engine_;
    public boolean hasEngine() {
      // Bit 0x00000200 is 1 << 9 for field number 10.
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    public String getEngine() {
      Object ref = engine_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          engine_ = s;
        }
        return s;
      }
    }
    private ByteString getEngineBytes() {
      Object ref = engine_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        engine_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // required string vin = 11;
    public static final int VIN_FIELD_NUMBER = 11;
    private Object vin_;
    public boolean hasVin() {
      // Bit 0x00000400 is 1 << 10 for field number 11.
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    public String getVin() {
      Object ref = vin_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          vin_ = s;
        }
        return s;
      }
    }
    private ByteString getVinBytes() {
      Object ref = vin_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        vin_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // required string buy_date = 12;
    public static final int BUY_DATE_FIELD_NUMBER = 12;
    private Object buyDate_;
    public boolean hasBuyDate() {
      // Bit 0x00000800 is 1 << 11 for field number 12, the highest bit this mask uses.
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    public String getBuyDate() {
      Object ref = buyDate_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          buyDate_ = s;
        }
        return s;
      }
    }
    private ByteString getBuyDateBytes() {
      Object ref = buyDate_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        buyDate_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Runs only on the default instance; it sets every value to "" but sets no presence bit, so
     * the default reports "" from each getter and false from each hasX.
     */
    private void initFields() {
      key_ = "";
      uuid_ = "";
      province_ = "";
      licence_ = "";
      brand_ = "";
      model_ = "";
      modelCode_ = "";
      typeCode_ = "";
      oilCode_ = "";
      engine_ = "";
      vin_ = "";
      buyDate_ = "";
    }
    /**
     * Three-state cache: -1 not yet computed, 0 false, 1 true; caching is valid because presence
     * bits do not change once buildPartial has set them.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // Checks fields in number order and stops at the first one that is missing; for example, a
      // message with every field but vin passes ten checks, fails at hasVin and caches 0.
      if (!hasKey()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasUuid()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasProvince()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasLicence()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasBrand()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasModel()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasModelCode()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasTypeCode()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasOilCode()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasEngine()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasVin()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasBuyDate()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes only present fields, in ascending field number, and then the unknown fields kept from
     * parsing.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Computes and memoizes the total size before any bytes are written.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // writeBytes emits tag 10 (field 1 shifted left three bits, OR wire type 2), then a varint
        // length, then the UTF-8 bytes.
        output.writeBytes(1, getKeyBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getUuidBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getProvinceBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getLicenceBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, getBrandBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(6, getModelBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBytes(7, getModelCodeBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBytes(8, getTypeCodeBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeBytes(9, getOilCodeBytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeBytes(10, getEngineBytes());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeBytes(11, getVinBytes());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeBytes(12, getBuyDateBytes());
      }
      // Unknown fields go last, after all known fields, whatever their order in the original
      // input.
      getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not yet computed; once set it is never recomputed, which depends on the message not
     * changing after construction.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // computeBytesSize adds the tag size, the varint size of the length and the byte count; a
        // key of "abc" costs 1 + 1 + 3 = 5 bytes, while a 200-byte value costs 1 + 2 + 200 = 203
        // because its length needs two varint bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getKeyBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getUuidBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getProvinceBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(4, getLicenceBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(5, getBrandBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(6, getModelBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(7, getModelCodeBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(8, getTypeCodeBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(9, getOilCodeBytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(10, getEngineBytes());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(11, getVinBytes());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(12, getBuyDateBytes());
      }
      // Unknown fields count toward the total so that the memoized size matches exactly what
      // writeTo emits.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    @java.lang.Override
    protected Object writeReplace()
        throws ObjectStreamException {
      // Java serialization of a CarLog uses whatever object the superclass substitutes here rather
      // than the fields of this class.
      return super.writeReplace();
    }

    public static CarLog parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Each parseFrom variant merges into a fresh builder and ends with buildParsed, so input
      // that lacks any required field raises InvalidProtocolBufferException instead of returning a
      // partial message.
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CarLog parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // The extension registry is passed through to the parser; unrecognized fields still end up
      // in the unknown field set.
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static CarLog parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CarLog parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static CarLog parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CarLog parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can sit
     * back to back in one stream.
     */
    public static CarLog parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        // mergeDelimitedFrom returns false when the stream is already at its end before a prefix,
        // which this method reports as null rather than as an exception.
        return null;
      }
    }
    public static CarLog parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static CarLog parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CarLog parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the prototype's present fields and its unknown fields; unset fields remain ""
     * with their bits clear.
     */
    public static Builder newBuilder(CarLog prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The returned builder starts as an independent copy, and changing it never alters this
     * message.
     */
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Lets a parent builder create a child builder that reports changes upward through onChanged.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable counterpart of CarLog; every field starts as "" with its bit clear, and build copies
     * the current state into a new message each time it is called.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements CarLogOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return CarLogBuilder.internal_static_com_solvevel_android_log_sdk_models_CarLog_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return CarLogBuilder.internal_static_com_solvevel_android_log_sdk_models_CarLog_fieldAccessorTable;
      }

      // Construct using CarLogBuilder.CarLog.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * CarLog has only string fields, so there is no nested field builder to create even when
       * alwaysUseFieldBuilders is set.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * super.clear drops the unknown fields; each field then returns to "" and loses its presence
       * bit, so isInitialized becomes false until all twelve are set again.
       */
      public Builder clear() {
        super.clear();
        key_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        uuid_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        province_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        licence_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        brand_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        model_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        modelCode_ = "";
        bitField0_ = (bitField0_ & ~0x00000040);
        typeCode_ = "";
        bitField0_ = (bitField0_ & ~0x00000080);
        oilCode_ = "";
        bitField0_ = (bitField0_ & ~0x00000100);
        engine_ = "";
        bitField0_ = (bitField0_ & ~0x00000200);
        vin_ = "";
        bitField0_ = (bitField0_ & ~0x00000400);
        buyDate_ = "";
        bitField0_ = (bitField0_ & ~0x00000800);
        return this;
      }

      public Builder clone() {
        // Goes through buildPartial so that cloning a builder with missing required fields does
        // not throw; mergeFrom then copies only what is present.
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return CarLog.getDescriptor();
      }

      public CarLog getDefaultInstanceForType() {
        return CarLog.getDefaultInstance();
      }

      /**
       * Throws the unchecked UninitializedMessageException when any required field is unset;
       * buildPartial returns the message without that check.
       */
      public CarLog build() {
        CarLog result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      /**
       * Same check as build, but converted to the checked InvalidProtocolBufferException that the
       * parse methods declare.
       */
      private CarLog buildParsed()
          throws InvalidProtocolBufferException {
        CarLog result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      /**
       * Creates a new message on each call; the String or ByteString references are shared rather
       * than copied, since both types are immutable.
       */
      public CarLog buildPartial() {
        CarLog result = new CarLog(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        // Here the builder bits map one to one onto the message bits at the same positions, unlike
        // CarLogList where the positions differ.
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.key_ = key_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.uuid_ = uuid_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.province_ = province_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.licence_ = licence_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.brand_ = brand_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.model_ = model_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.modelCode_ = modelCode_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.typeCode_ = typeCode_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.oilCode_ = oilCode_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.engine_ = engine_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        result.vin_ = vin_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000800;
        }
        result.buyDate_ = buyDate_;
        // The mask is assigned after all values are copied, so the message reports presence
        // exactly as the builder did at this call.
        result.bitField0_ = to_bitField0_;
        // Tells the base builder that a message was built, so a later change notifies any parent
        // again.
        onBuilt();
        return result;
      }

      /**
       * A CarLog takes the field-by-field path below; any other Message goes through the
       * superclass's reflective merge, which requires a matching descriptor and throws
       * IllegalArgumentException otherwise.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof CarLog) {
          return mergeFrom((CarLog)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Present fields in other overwrite this builder's values and absent ones leave them alone;
       * merging a message with only brand "X" into a builder holding brand "Y" and model "M" gives
       * brand "X" and model "M".
       */
      public Builder mergeFrom(CarLog other) {
        if (other == CarLog.getDefaultInstance()) return this;
        if (other.hasKey()) {
          // The String setter rejects null, but other's getter never returns null, so this call
          // does not throw.
          setKey(other.getKey());
        }
        if (other.hasUuid()) {
          setUuid(other.getUuid());
        }
        if (other.hasProvince()) {
          setProvince(other.getProvince());
        }
        if (other.hasLicence()) {
          setLicence(other.getLicence());
        }
        if (other.hasBrand()) {
          setBrand(other.getBrand());
        }
        if (other.hasModel()) {
          setModel(other.getModel());
        }
        if (other.hasModelCode()) {
          setModelCode(other.getModelCode());
        }
        if (other.hasTypeCode()) {
          setTypeCode(other.getTypeCode());
        }
        if (other.hasOilCode()) {
          setOilCode(other.getOilCode());
        }
        if (other.hasEngine()) {
          setEngine(other.getEngine());
        }
        if (other.hasVin()) {
          setVin(other.getVin());
        }
        if (other.hasBuyDate()) {
          setBuyDate(other.getBuyDate());
        }
        // Unknown fields are combined with those already held rather than replacing them.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Not memoized, because the builder can change between calls.
       */
      public final boolean isInitialized() {
        if (!hasKey()) {
          
          return false;
        }
        if (!hasUuid()) {
          
          return false;
        }
        if (!hasProvince()) {
          
          return false;
        }
        if (!hasLicence()) {
          
          return false;
        }
        if (!hasBrand()) {
          
          return false;
        }
        if (!hasModel()) {
          
          return false;
        }
        if (!hasModelCode()) {
          
          return false;
        }
        if (!hasTypeCode()) {
          
          return false;
        }
        if (!hasOilCode()) {
          
          return false;
        }
        if (!hasEngine()) {
          
          return false;
        }
        if (!hasVin()) {
          
          return false;
        }
        if (!hasBuyDate()) {
          
          return false;
        }
        return true;
      }

      /**
       * Reads tags until readTag returns 0 at the end of input; the same field appearing twice
       * leaves the later value, and the unknown-field builder starts from the fields already held,
       * so parsing appends to them.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          // Each tag is field number << 3 | wire type; a known field number sent with an
          // unexpected wire type, such as field 1 as a varint (tag 8), matches no case and is kept
          // as an unknown field.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            // parseUnknownField stores the field and returns true, or returns false on an
            // end-group tag, which ends this message.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            case 10: {
              bitField0_ |= 0x00000001;
              // Keeps the raw bytes; UTF-8 decoding waits until a getter asks for the String.
              key_ = input.readBytes();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              uuid_ = input.readBytes();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              province_ = input.readBytes();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              licence_ = input.readBytes();
              break;
            }
            case 42: {
              bitField0_ |= 0x00000010;
              brand_ = input.readBytes();
              break;
            }
            case 50: {
              bitField0_ |= 0x00000020;
              model_ = input.readBytes();
              break;
            }
            case 58: {
              bitField0_ |= 0x00000040;
              modelCode_ = input.readBytes();
              break;
            }
            case 66: {
              bitField0_ |= 0x00000080;
              typeCode_ = input.readBytes();
              break;
            }
            case 74: {
              bitField0_ |= 0x00000100;
              oilCode_ = input.readBytes();
              break;
            }
            case 82: {
              bitField0_ |= 0x00000200;
              engine_ = input.readBytes();
              break;
            }
            case 90: {
              bitField0_ |= 0x00000400;
              vin_ = input.readBytes();
              break;
            }
            // 98 = 12 << 3 | 2, that is 96 + 2, for length-delimited field 12.
            case 98: {
              bitField0_ |= 0x00000800;
              buyDate_ = input.readBytes();
              break;
            }
          }
        }
      }

      /**
       * Same layout as the message's mask: bit n-1 marks field number n as set.
       */
      private int bitField0_;

      // required string key = 1;
      private Object key_ = "";
      public boolean hasKey() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * Decodes and caches the String each time bytes are found, without the UTF-8 validity test
       * that CarLog.getKey applies.
       */
      public String getKey() {
        Object ref = key_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          key_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * A null value throws before the bit is set, so a failed call leaves the builder unchanged;
       * an empty string is accepted and counts as present.
       */
      public Builder setKey(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        key_ = value;
        onChanged();
        return this;
      }
      /**
       * Restores the default value "" taken from the default instance and clears the bit, so
       * isInitialized fails until key is set again.
       */
      public Builder clearKey() {
        bitField0_ = (bitField0_ & ~0x00000001);
        key_ = getDefaultInstance().getKey();
        onChanged();
        return this;
      }
      /**
       * Stores the bytes as given, with no UTF-8 check; getKey decodes them later.
       */
      void setKey(ByteString value) {
        bitField0_ |= 0x00000001;
        key_ = value;
        onChanged();
      }

      // required string uuid = 2;
      private Object uuid_ = "";
      public boolean hasUuid() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public String getUuid() {
        Object ref = uuid_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          uuid_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Same null rule as setKey: the exception comes before any state changes.
       */
      public Builder setUuid(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        uuid_ = value;
        onChanged();
        return this;
      }
      public Builder clearUuid() {
        bitField0_ = (bitField0_ & ~0x00000002);
        uuid_ = getDefaultInstance().getUuid();
        onChanged();
        return this;
      }
      void setUuid(ByteString value) {
        bitField0_ |= 0x00000002;
        uuid_ = value;
        onChanged();
      }

      // required string province = 3;
      private Object province_ = "";
      public boolean hasProvince() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public String getProvince() {
        Object ref = province_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          province_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setProvince(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        province_ = value;
        onChanged();
        return this;
      }
      public Builder clearProvince() {
        bitField0_ = (bitField0_ & ~0x00000004);
        province_ = getDefaultInstance().getProvince();
        onChanged();
        return this;
      }
      void setProvince(ByteString value) {
        bitField0_ |= 0x00000004;
        province_ = value;
        onChanged();
      }

      // required string licence = 4;
      private Object licence_ = "";
      public boolean hasLicence() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public String getLicence() {
        Object ref = licence_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          licence_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setLicence(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        licence_ = value;
        onChanged();
        return this;
      }
      public Builder clearLicence() {
        bitField0_ = (bitField0_ & ~0x00000008);
        licence_ = getDefaultInstance().getLicence();
        onChanged();
        return this;
      }
      void setLicence(ByteString value) {
        bitField0_ |= 0x00000008;
        licence_ = value;
        onChanged();
      }

      // required string brand = 5;
      private Object brand_ = "";
      public boolean hasBrand() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public String getBrand() {
        Object ref = brand_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          brand_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setBrand(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        brand_ = value;
        onChanged();
        return this;
      }
      public Builder clearBrand() {
        bitField0_ = (bitField0_ & ~0x00000010);
        brand_ = getDefaultInstance().getBrand();
        onChanged();
        return this;
      }
      void setBrand(ByteString value) {
        bitField0_ |= 0x00000010;
        brand_ = value;
        onChanged();
      }

      // required string model = 6;
      private Object model_ = "";
      public boolean hasModel() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public String getModel() {
        Object ref = model_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          model_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setModel(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        model_ = value;
        onChanged();
        return this;
      }
      public Builder clearModel() {
        bitField0_ = (bitField0_ & ~0x00000020);
        model_ = getDefaultInstance().getModel();
        onChanged();
        return this;
      }
      void setModel(ByteString value) {
        bitField0_ |= 0x00000020;
        model_ = value;
        onChanged();
      }

      // required string model_code = 7;
      private Object modelCode_ = "";
      public boolean hasModelCode() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public String getModelCode() {
        Object ref = modelCode_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          modelCode_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setModelCode(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
        modelCode_ = value;
        onChanged();
        return this;
      }
      public Builder clearModelCode() {
        bitField0_ = (bitField0_ & ~0x00000040);
        modelCode_ = getDefaultInstance().getModelCode();
        onChanged();
        return this;
      }
      void setModelCode(ByteString value) {
        bitField0_ |= 0x00000040;
        modelCode_ = value;
        onChanged();
      }

      // required string type_code = 8;
      private Object typeCode_ = "";
      public boolean hasTypeCode() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      public String getTypeCode() {
        Object ref = typeCode_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          typeCode_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setTypeCode(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        typeCode_ = value;
        onChanged();
        return this;
      }
      public Builder clearTypeCode() {
        bitField0_ = (bitField0_ & ~0x00000080);
        typeCode_ = getDefaultInstance().getTypeCode();
        onChanged();
        return this;
      }
      void setTypeCode(ByteString value) {
        bitField0_ |= 0x00000080;
        typeCode_ = value;
        onChanged();
      }

      // required string oil_code = 9;
      private Object oilCode_ = "";
      public boolean hasOilCode() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      public String getOilCode() {
        Object ref = oilCode_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          oilCode_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setOilCode(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000100;
        oilCode_ = value;
        onChanged();
        return this;
      }
      public Builder clearOilCode() {
        bitField0_ = (bitField0_ & ~0x00000100);
        oilCode_ = getDefaultInstance().getOilCode();
        onChanged();
        return this;
      }
      void setOilCode(ByteString value) {
        bitField0_ |= 0x00000100;
        oilCode_ = value;
        onChanged();
      }

      // required string engine = 10;
      private Object engine_ = "";
      public boolean hasEngine() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      public String getEngine() {
        Object ref = engine_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          engine_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setEngine(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000200;
        engine_ = value;
        onChanged();
        return this;
      }
      public Builder clearEngine() {
        bitField0_ = (bitField0_ & ~0x00000200);
        engine_ = getDefaultInstance().getEngine();
        onChanged();
        return this;
      }
      void setEngine(ByteString value) {
        bitField0_ |= 0x00000200;
        engine_ = value;
        onChanged();
      }

      // required string vin = 11;
      private Object vin_ = "";
      public boolean hasVin() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      public String getVin() {
        Object ref = vin_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          vin_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setVin(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000400;
        vin_ = value;
        onChanged();
        return this;
      }
      public Builder clearVin() {
        bitField0_ = (bitField0_ & ~0x00000400);
        vin_ = getDefaultInstance().getVin();
        onChanged();
        return this;
      }
      void setVin(ByteString value) {
        bitField0_ |= 0x00000400;
        vin_ = value;
        onChanged();
      }

      // required string buy_date = 12;
      private Object buyDate_ = "";
      public boolean hasBuyDate() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
      }
      public String getBuyDate() {
        Object ref = buyDate_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          buyDate_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setBuyDate(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000800;
        buyDate_ = value;
        onChanged();
        return this;
      }
      public Builder clearBuyDate() {
        bitField0_ = (bitField0_ & ~0x00000800);
        buyDate_ = getDefaultInstance().getBuyDate();
        onChanged();
        return this;
      }
      void setBuyDate(ByteString value) {
        bitField0_ |= 0x00000800;
        buyDate_ = value;
        onChanged();
      }

      // @@protoc_insertion_point(builder_scope:com.solvevel.android.log.sdk.models.CarLog)
    }

    static {
      // The default instance gets its "" values from initFields but no presence bits, so
      // CarLog.getDefaultInstance().isInitialized() returns false.
      defaultInstance = new CarLog(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:com.solvevel.android.log.sdk.models.CarLog)
  }

  /**
   * Read-only view shared by CarLogList and its builder; the list getters index into the entries
   * in insertion order.
   */
  public interface CarLogListOrBuilder
      extends MessageOrBuilder {

    // repeated .com.solvevel.android.log.sdk.models.CarLog car_log = 1;
    java.util.List<CarLog> 
        getCarLogList();
    CarLog getCarLog(int index);
    int getCarLogCount();
    java.util.List<? extends CarLogOrBuilder>
        getCarLogOrBuilderList();
    CarLogOrBuilder getCarLogOrBuilder(
        int index);

    // optional double time = 2;
    boolean hasTime();
    double getTime();
  }
  public static final class CarLogList extends
      GeneratedMessage
      implements CarLogListOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use CarLogList.newBuilder() to construct.
    private CarLogList(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private CarLogList(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }
    // protobuf-java 2.5.0 keeps the unknown fields in each message class, not in GeneratedMessage.
    private final UnknownFieldSet unknownFields;
    public final UnknownFieldSet getUnknownFields() { return this.unknownFields; }

    private static final CarLogList defaultInstance;
    public static CarLogList getDefaultInstance() {
      return defaultInstance;
    }

    public CarLogList getDefaultInstanceForType() {
      return defaultInstance;
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      return CarLogBuilder.internal_static_com_solvevel_android_log_sdk_models_CarLogList_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return CarLogBuilder.internal_static_com_solvevel_android_log_sdk_models_CarLogList_fieldAccessorTable;
    }

    /**
     * Only bit 0x00000001 is used, and it marks time; the list has no presence bit, since an empty
     * list simply means no entries.
     */
    private int bitField0_;
    // repeated .com.solvevel.android.log.sdk.models.CarLog car_log = 1;
    public static final int CAR_LOG_FIELD_NUMBER = 1;
    /**
     * In a built message this list comes from the builder's buildPartial and is returned by
     * getCarLogList as-is.
     */
    private java.util.List<CarLog> carLog_;
    public java.util.List<CarLog> getCarLogList() {
      return carLog_;
    }
    public java.util.List<? extends CarLogOrBuilder>
        getCarLogOrBuilderList() {
      return carLog_;
    }
    public int getCarLogCount() {
      return carLog_.size();
    }
    public CarLog getCarLog(int index) {
      return carLog_.get(index);
    }
    public CarLogOrBuilder getCarLogOrBuilder(
        int index) {
      return carLog_.get(index);
    }

    // optional double time = 2;
    public static final int TIME_FIELD_NUMBER = 2;
    private double time_;
    public boolean hasTime() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns 0 when time is unset, so only hasTime tells an explicit zero apart from an absent
     * value.
     */
    public double getTime() {
      return time_;
    }

    private void initFields() {
      carLog_ = java.util.Collections.emptyList();
      time_ = 0D;
    }
    private byte memoizedIsInitialized = -1;
    /**
     * time is optional, so only the nested entries are checked; an empty list passes, and a single
     * CarLog missing its key makes the whole list fail and caches 0.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      for (int i = 0; i < getCarLogCount(); i++) {
        if (!getCarLog(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      // Each entry is written as a length-delimited field 1 in list order, followed by time under
      // tag 17 as eight fixed bytes.
      for (int i = 0; i < carLog_.size(); i++) {
        output.writeMessage(1, carLog_.get(i));
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeDouble(2, time_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < carLog_.size(); i++) {
        // computeMessageSize is the tag plus the varint length plus the nested size; a CarLog of
        // 100 bytes costs 1 + 1 + 100 = 102, and nested sizes come from each CarLog's own memo.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, carLog_.get(i));
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // A double always costs 1 tag byte plus 8 data bytes, 9 in total, whatever its value.
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(2, time_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    @java.lang.Override
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    public static CarLogList parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CarLogList parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static CarLogList parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CarLogList parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static CarLogList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CarLogList parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static CarLogList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      // As with CarLog, a stream already at its end yields null instead of an exception.
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static CarLogList parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static CarLogList parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CarLogList parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(CarLogList prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Holds the entries in one of two modes: as the plain list carLog_ while carLogBuilder_ is
     * null, or through carLogBuilder_ once it exists, at which point carLog_ is null; every list
     * method checks which mode is active.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements CarLogListOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return CarLogBuilder.internal_static_com_solvevel_android_log_sdk_models_CarLogList_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return CarLogBuilder.internal_static_com_solvevel_android_log_sdk_models_CarLogList_fieldAccessorTable;
      }

      // Construct using CarLogBuilder.CarLogList.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the library flag is set, the builder switches to field-builder mode right away
       * instead of waiting for a nested builder to be requested.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
          getCarLogFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Clears the entries in whichever mode is active and drops the ownership bit, then resets
       * time to 0 and clears its bit.
       */
      public Builder clear() {
        super.clear();
        if (carLogBuilder_ == null) {
          carLog_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          carLogBuilder_.clear();
        }
        time_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return CarLogList.getDescriptor();
      }

      public CarLogList getDefaultInstanceForType() {
        return CarLogList.getDefaultInstance();
      }

      public CarLogList build() {
        CarLogList result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      private CarLogList buildParsed()
          throws InvalidProtocolBufferException {
        CarLogList result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      /**
       * The builder's time bit 0x00000002 becomes bit 0x00000001 in the message; for example, a
       * builder mask of 0x3 (own list, time set) yields a message mask of 0x1.
       */
      public CarLogList buildPartial() {
        CarLogList result = new CarLogList(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (carLogBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001)) {
            // The message takes this list as read-only, and the ownership bit is cleared so the
            // next edit through this builder copies it first via ensureCarLogIsMutable instead of
            // changing the message's entries.
            carLog_ = java.util.Collections.unmodifiableList(carLog_);
            bitField0_ = (bitField0_ & ~0x00000001);
          }
          result.carLog_ = carLog_;
        } else {
          // In field-builder mode the list is assembled from the entries held by the repeated
          // field builder.
          result.carLog_ = carLogBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000001;
        }
        result.time_ = time_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        if (other instanceof CarLogList) {
          return mergeFrom((CarLogList)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Appends other's entries after this builder's own: [A] merged with [B, C] gives [A, B, C];
       * time is replaced only when other has it set.
       */
      public Builder mergeFrom(CarLogList other) {
        if (other == CarLogList.getDefaultInstance()) return this;
        if (carLogBuilder_ == null) {
          if (!other.carLog_.isEmpty()) {
            if (carLog_.isEmpty()) {
              // When this builder has no entries yet, it adopts other's list without copying and
              // clears the ownership bit, so a later edit copies it before writing.
              carLog_ = other.carLog_;
              bitField0_ = (bitField0_ & ~0x00000001);
            } else {
              ensureCarLogIsMutable();
              carLog_.addAll(other.carLog_);
            }
            onChanged();
          }
        } else {
          if (!other.carLog_.isEmpty()) {
            if (carLogBuilder_.isEmpty()) {
              // An empty field builder is discarded so the other list can be adopted without
              // copying; a new one is created only when the library flag requires it.
              carLogBuilder_.dispose();
              carLogBuilder_ = null;
              carLog_ = other.carLog_;
              bitField0_ = (bitField0_ & ~0x00000001);
              carLogBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders ?
                   getCarLogFieldBuilder() : null;
            } else {
              carLogBuilder_.addAllMessages(other.carLog_);
            }
          }
        }
        if (other.hasTime()) {
          setTime(other.getTime());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Not memoized, because entries can still be added, changed or removed.
       */
      public final boolean isInitialized() {
        for (int i = 0; i < getCarLogCount(); i++) {
          if (!getCarLog(i).isInitialized()) {
            
            return false;
          }
        }
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            case 10: {
              // Each occurrence of field 1 parses into its own sub-builder and is appended, so
              // entries keep the order in which they appear in the input.
              CarLog.Builder subBuilder = CarLog.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              // buildPartial lets an entry with missing required fields through here; buildParsed
              // rejects the whole list afterwards through isInitialized.
              addCarLog(subBuilder.buildPartial());
              break;
            }
            // 17 = 2 << 3 | 1, where wire type 1 is the fixed eight-byte encoding that readDouble
            // expects.
            case 17: {
              bitField0_ |= 0x00000002;
              time_ = input.readDouble();
              break;
            }
          }
        }
      }

      /**
       * Bit 0x00000001 means carLog_ is this builder's own mutable ArrayList; bit 0x00000002 means
       * time is set.
       */
      private int bitField0_;

      // repeated .com.solvevel.android.log.sdk.models.CarLog car_log = 1;
      private java.util.List<CarLog> carLog_ =
        java.util.Collections.emptyList();
      /**
       * Copy on write: a shared or read-only list is copied into a new ArrayList once, and the
       * ownership bit then skips further copies.
       */
      private void ensureCarLogIsMutable() {
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          carLog_ = new java.util.ArrayList<CarLog>(carLog_);
          bitField0_ |= 0x00000001;
         }
      }

      /**
       * Null until a nested builder is requested or the library flag forces it; see
       * getCarLogFieldBuilder.
       */
      private RepeatedFieldBuilder<
          CarLog, CarLog.Builder, CarLogOrBuilder> carLogBuilder_;

      public java.util.List<CarLog> getCarLogList() {
        if (carLogBuilder_ == null) {
          // The caller gets a read-only view, so entries can change only through this builder's
          // methods.
          return java.util.Collections.unmodifiableList(carLog_);
        } else {
          return carLogBuilder_.getMessageList();
        }
      }
      public int getCarLogCount() {
        if (carLogBuilder_ == null) {
          return carLog_.size();
        } else {
          return carLogBuilder_.getCount();
        }
      }
      public CarLog getCarLog(int index) {
        if (carLogBuilder_ == null) {
          return carLog_.get(index);
        } else {
          return carLogBuilder_.getMessage(index);
        }
      }
      /**
       * The index must already exist, otherwise the list throws IndexOutOfBoundsException; a null
       * value is rejected before any copy is made.
       */
      public Builder setCarLog(
          int index, CarLog value) {
        if (carLogBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureCarLogIsMutable();
          carLog_.set(index, value);
          onChanged();
        } else {
          carLogBuilder_.setMessage(index, value);
        }
        return this;
      }
      public Builder setCarLog(
          int index, CarLog.Builder builderForValue) {
        if (carLogBuilder_ == null) {
          ensureCarLogIsMutable();
          // build on the given builder throws if that entry lacks required fields, a stricter rule
          // than the parse path, which accepts partial entries.
          carLog_.set(index, builderForValue.build());
          onChanged();
        } else {
          carLogBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends at the end of the list; in plain-list mode the list is first copied if this
       * builder does not own it.
       */
      public Builder addCarLog(CarLog value) {
        if (carLogBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureCarLogIsMutable();
          carLog_.add(value);
          onChanged();
        } else {
          carLogBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addCarLog(
          int index, CarLog value) {
        if (carLogBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureCarLogIsMutable();
          carLog_.add(index, value);
          onChanged();
        } else {
          carLogBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addCarLog(
          CarLog.Builder builderForValue) {
        if (carLogBuilder_ == null) {
          ensureCarLogIsMutable();
          carLog_.add(builderForValue.build());
          onChanged();
        } else {
          carLogBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addCarLog(
          int index, CarLog.Builder builderForValue) {
        if (carLogBuilder_ == null) {
          ensureCarLogIsMutable();
          carLog_.add(index, builderForValue.build());
          onChanged();
        } else {
          carLogBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Adds every element of values, in iteration order, to the builder's own copy of the list.
       */
      public Builder addAllCarLog(
          Iterable<? extends CarLog> values) {
        if (carLogBuilder_ == null) {
          ensureCarLogIsMutable();
          super.addAll(values, carLog_);
          onChanged();
        } else {
          carLogBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Returns to a shared empty list and drops ownership rather than clearing a list that a
       * built message may share.
       */
      public Builder clearCarLog() {
        if (carLogBuilder_ == null) {
          carLog_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
        } else {
          carLogBuilder_.clear();
        }
        return this;
      }
      /**
       * Later entries shift down by one; for example, removing index 0 from [A, B] leaves [B].
       */
      public Builder removeCarLog(int index) {
        if (carLogBuilder_ == null) {
          ensureCarLogIsMutable();
          carLog_.remove(index);
          onChanged();
        } else {
          carLogBuilder_.remove(index);
        }
        return this;
      }
      public CarLog.Builder getCarLogBuilder(
          int index) {
        // Switches this builder into field-builder mode for good; edits made to the returned
        // builder appear in the list at the next build.
        return getCarLogFieldBuilder().getBuilder(index);
      }
      public CarLogOrBuilder getCarLogOrBuilder(
          int index) {
        if (carLogBuilder_ == null) {
          return carLog_.get(index);  } else {
          return carLogBuilder_.getMessageOrBuilder(index);
        }
      }
      public java.util.List<? extends CarLogOrBuilder>
           getCarLogOrBuilderList() {
        if (carLogBuilder_ != null) {
          return carLogBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(carLog_);
        }
      }
      public CarLog.Builder addCarLogBuilder() {
        // The new entry starts from the default instance with no fields set, so isInitialized
        // stays false until all twelve of its fields are filled.
        return getCarLogFieldBuilder().addBuilder(
            CarLog.getDefaultInstance());
      }
      public CarLog.Builder addCarLogBuilder(
          int index) {
        return getCarLogFieldBuilder().addBuilder(
            index, CarLog.getDefaultInstance());
      }
      public java.util.List<CarLog.Builder>
           getCarLogBuilderList() {
        return getCarLogFieldBuilder().getBuilderList();
      }
      /**
       * Switches to field-builder mode on first call; the current list is passed along with the
       * ownership bit so the repeated builder knows whether it must copy before changing it, and
       * carLog_ is then nulled so no path reads the stale list.
       */
      private RepeatedFieldBuilder<
          CarLog, CarLog.Builder, CarLogOrBuilder>
          getCarLogFieldBuilder() {
        if (carLogBuilder_ == null) {
          carLogBuilder_ = new RepeatedFieldBuilder<
              CarLog, CarLog.Builder, CarLogOrBuilder>(
                  carLog_,
                  ((bitField0_ & 0x00000001) == 0x00000001),
                  getParentForChildren(),
                  isClean());
          carLog_ = null;
        }
        return carLogBuilder_;
      }

      // optional double time = 2;
      private double time_ ;
      public boolean hasTime() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public double getTime() {
        return time_;
      }
      /**
       * Any double, including 0 and NaN, sets the presence bit, so it is written out even when it
       * equals the default.
       */
      public Builder setTime(double value) {
        bitField0_ |= 0x00000002;
        time_ = value;
        onChanged();
        return this;
      }
      /**
       * Resets to 0 and clears the bit, so writeTo stops emitting field 2.
       */
      public Builder clearTime() {
        bitField0_ = (bitField0_ & ~0x00000002);
        time_ = 0D;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:com.solvevel.android.log.sdk.models.CarLogList)
    }

    static {
      defaultInstance = new CarLogList(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:com.solvevel.android.log.sdk.models.CarLogList)
  }

  /**
   * Set exactly once, by the assigner in the static block below, and read by both message classes
   * and their builders.
   */
  private static Descriptors.Descriptor
    internal_static_com_solvevel_android_log_sdk_models_CarLog_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_com_solvevel_android_log_sdk_models_CarLog_fieldAccessorTable;
  private static Descriptors.Descriptor
    internal_static_com_solvevel_android_log_sdk_models_CarLogList_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_com_solvevel_android_log_sdk_models_CarLogList_fieldAccessorTable;

  /**
   * Exposes the file descriptor built by the static initializer below.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor split into string pieces and concatenated; the field numbers and
    // types it declares must agree with the tags that the parsers and writers above read and
    // write.
    String[] descriptorData = {
      "\n\rcar_log.proto\022#com.solvevel.android.log" +
      ".sdk.models\"\314\001\n\006CarLog\022\013\n\003key\030\001 \002(\t\022\014\n\004u" +
      "uid\030\002 \002(\t\022\020\n\010province\030\003 \002(\t\022\017\n\007licence\030" +
      "\004 \002(\t\022\r\n\005brand\030\005 \002(\t\022\r\n\005model\030\006 \002(\t\022\022\n\nm" +
      "odel_code\030\007 \002(\t\022\021\n\ttype_code\030\010 \002(\t\022\020\n\boi" +
      "l_code\030\t \002(\t\022\016\n\006engine\030\n \002(\t\022\013\n\003vin\030\013 \002(" +
      "\t\022\020\n\010buy_date\030\014 \002(\t\"X\n\nCarLogList\022<\n\007car" +
      "_log\030\001 \003(\0132+.com.solvevel.android.log.sdk." +
      "models.CarLog\022\014\n\004time\030\002 \001(\001B\017B\rCarLogBu" +
      "ilder"
    };
    // Called back after the file descriptor has been built; it fills the static descriptor and
    // accessor-table fields that every getDescriptor and internalGetFieldAccessorTable above
    // return.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
          descriptor = root;
          // Index 0 in the descriptor's message types is paired with CarLog and index 1 with
          // CarLogList; reordering either side would bind a class to the wrong message descriptor.
          internal_static_com_solvevel_android_log_sdk_models_CarLog_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The camel-case names, listed in field order, are used to find the getX, setX, hasX and
          // clearX methods by reflection, so renaming any of those methods breaks reflective field
          // access.
          internal_static_com_solvevel_android_log_sdk_models_CarLog_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_solvevel_android_log_sdk_models_CarLog_descriptor,
              new String[] { "Key", "Uuid", "Province", "Licence", "Brand", "Model", "ModelCode", "TypeCode", "OilCode", "Engine", "Vin", "BuyDate", },
              CarLog.class,
              CarLog.Builder.class);
          internal_static_com_solvevel_android_log_sdk_models_CarLogList_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_com_solvevel_android_log_sdk_models_CarLogList_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_solvevel_android_log_sdk_models_CarLogList_descriptor,
              new String[] { "CarLog", "Time", },
              CarLogList.class,
              CarLogList.Builder.class);
          // Returning null indicates that no extension registry is needed to finish building this
          // file.
          return null;
        }
      };
    // Builds the file descriptor from the string data with no dependency files, then runs the
    // assigner above.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
