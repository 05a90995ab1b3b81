/*
 * Defines two protocol buffer messages for search log records and the Java code that builds, reads
 * and writes them in the protobuf binary wire format. SearchLog carries two required unsigned
 * 32-bit integers, and SearchLogList carries any number of SearchLog entries plus an optional
 * double. Each immutable message comes from its mutable Builder, which records which fields are
 * set in a bit mask and copies that mask into the message on build. Parsing streams bytes into a
 * fresh builder and then rejects the result if a required field is absent. A static block at the
 * end turns serialized descriptor data into the descriptors and field accessor tables that the
 * getDescriptor and reflective accessors read, so those lookups depend on the outer class having
 * been initialised.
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

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holder class for the two message types and the descriptor state they share; the private
 * constructor keeps it from being instantiated.
 */
public final class SearchLogBuilder {
    private SearchLogBuilder() { }
    /**
     * The body is empty, so a registry passed here is left unchanged.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
    }
    /**
     * Read-only view implemented by both SearchLog and its Builder, so code that only reads id and
     * type can accept either one.
     */
    public interface SearchLogOrBuilder extends MessageOrBuilder {
    // required uint32 id = 1;
        boolean hasId();
        int getId();

        // required uint32 type = 2;
        boolean hasType();
        int getType();
    }
    /**
     * Immutable once returned from a builder: no method here changes its fields or presence bits
     * afterwards, which is what lets isInitialized and getSerializedSize cache their answers.
     */
    public static final class SearchLog extends
            GeneratedMessage implements SearchLogOrBuilder {
        /**
         * Takes over the unknown fields the builder collected, meaning fields whose numbers or
         * wire types this schema does not match, so writeTo can emit them again unchanged.
         */
        private SearchLog(
                final Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }
        // protobuf-java 2.5.0 keeps the unknown fields in each message class, not in
        // GeneratedMessage.
        private final UnknownFieldSet unknownFields;
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Used only by the static initializer to create the default instance. It bypasses the
         * builder, starts with an empty unknown-field set and leaves the field values to
         * initFields.
         */
        private SearchLog(
                final boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        /**
         * Shared instance with no field set. mergeFrom compares against it by identity to skip
         * work, and getDefaultInstanceForType hands it out as the prototype for this type.
         */
        private static final SearchLog defaultInstance;
        public static SearchLog getDefaultInstance() {
            return SearchLog.defaultInstance;
        }

        public SearchLog getDefaultInstanceForType() {
            return SearchLog.defaultInstance;
        }

        /**
         * Reads the descriptor that the outer class's static assigner stores.
         */
        public static final Descriptors.Descriptor
                getDescriptor() {
            return SearchLogBuilder.internal_static_com_solvevel_android_log_sdk_models_SearchLog_descriptor;
        }

        /**
         * Supplies the table that maps field names to accessor methods, used by the
         * GeneratedMessage base class for reflective get and set.
         */
        protected FieldAccessorTable
                internalGetFieldAccessorTable() {
            return SearchLogBuilder.internal_static_com_solvevel_android_log_sdk_models_SearchLog_fieldAccessorTable;
        }

        /**
         * Presence bits: 0x1 means id was set and 0x2 means type was set. buildPartial copies them
         * from a builder mask with the same layout.
         */
        private int bitField0_;
        // required uint32 id = 1;
        public static final int ID_FIELD_NUMBER = 1;
        /**
         * Stored as a Java int, so a uint32 value above 2147483647 reads back as a negative number
         * here while the wire bits stay the same.
         */
        private int id_;
        public boolean hasId() {
            return ((this.bitField0_ & 0x00000001) == 0x00000001);
        }
        public int getId() {
            return this.id_;
        }

        // required uint32 type = 2;
        public static final int TYPE_FIELD_NUMBER = 2;
        private int type_;
        public boolean hasType() {
            return ((this.bitField0_ & 0x00000002) == 0x00000002);
        }
        public int getType() {
            return this.type_;
        }

        /**
         * Gives the default instance its zero values; built messages get their values from
         * buildPartial instead.
         */
        private void initFields() {
            this.id_ = 0;
            this.type_ = 0;
        }
        /**
         * Cache for isInitialized: -1 means not yet computed, 0 means false and 1 means true. The
         * cache stays valid because the message does not change after it is built.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            final byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            } else if (!this.hasId()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasType()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Writes the fields in field-number order, id then type, each only if its presence bit is
         * set, followed by any unknown fields kept from parsing.
         */
        @Override
        public void writeTo(
                final CodedOutputStream output) throws IOException {
            // Computes and caches the size before writing, so any later size query, such as the
            // length prefix an enclosing message writes, reuses the cached value.
            this.getSerializedSize();
            if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, this.id_);
            }
            if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, this.type_);
            }
            this.getUnknownFields().writeTo(output);
        }

        /**
         * -1 marks the size as not yet computed; once set, the cached value holds for the life of
         * this immutable message.
         */
        private int memoizedSerializedSize = -1;
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // Each field costs one tag byte plus its varint: id 5 costs 1 + 1 = 2 bytes, id 300
            // costs 1 + 2 = 3, and a negative int, read as unsigned, costs 1 + 5 = 6.
            if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, this.id_);
            }
            if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, this.type_);
            }
            // Unknown fields count towards the size, matching what writeTo emits after the known
            // fields.
            size += this.getUnknownFields()
                    .getSerializedSize();
            // Example: id 5 and type 1 with no unknown fields give 2 + 2 = 4, which is cached and
            // returned on every later call.
            this.memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID =
                0L;
        /**
         * Java serialization defers to the GeneratedMessage base class, which chooses the object
         * written in place of this one.
         */
        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Every parseFrom overload follows one path: a fresh builder merges the input, then
         * buildParsed checks the required fields and turns a missing one into
         * InvalidProtocolBufferException.
         */
        public static SearchLog parseFrom(
                final ByteString data)
                throws InvalidProtocolBufferException {
            return SearchLog.newBuilder().mergeFrom(data)
                    .buildParsed();
        }
        /**
         * Takes the same path as the overload without a registry, with the registry handed on to
         * mergeFrom.
         */
        public static SearchLog parseFrom(
                final ByteString data,
                final ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
            return SearchLog.newBuilder()
                    .mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }
        public static SearchLog parseFrom(
                final byte[] data)
                throws InvalidProtocolBufferException {
            return SearchLog.newBuilder().mergeFrom(data)
                    .buildParsed();
        }
        public static SearchLog parseFrom(
                final byte[] data,
                final ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
            return SearchLog.newBuilder()
                    .mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }
        /**
         * Reads until the stream ends, so the stream must hold exactly this one message; several
         * messages on one stream need parseDelimitedFrom.
         */
        public static SearchLog parseFrom(
                final InputStream input) throws IOException {
            return SearchLog.newBuilder().mergeFrom(input)
                    .buildParsed();
        }
        public static SearchLog parseFrom(
                final InputStream input,
                final ExtensionRegistryLite extensionRegistry)
                        throws IOException {
            return SearchLog.newBuilder()
                    .mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }
        /**
         * Reads a varint length prefix and then that many bytes. mergeDelimitedFrom returns false
         * when the stream is already at its end, and in that case this returns null rather than
         * throwing.
         */
        public static SearchLog parseDelimitedFrom(
                final InputStream input)
                throws IOException {
            final Builder builder = SearchLog.newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }
        public static SearchLog parseDelimitedFrom(
                final InputStream input,
                final ExtensionRegistryLite extensionRegistry)
                        throws IOException {
            final Builder builder = SearchLog.newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }
        /**
         * The CodedInputStream variants read tags until the input ends or an end-group tag
         * appears, as the Builder's mergeFrom below does.
         */
        public static SearchLog parseFrom(
                final CodedInputStream input) throws IOException {
            return SearchLog.newBuilder().mergeFrom(input)
                    .buildParsed();
        }
        public static SearchLog parseFrom(
                final CodedInputStream input,
                final ExtensionRegistryLite extensionRegistry)
                        throws IOException {
            return SearchLog.newBuilder()
                    .mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        /**
         * Every builder starts empty; a message exists only once build, buildParsed or
         * buildPartial is called.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return SearchLog.newBuilder();
        }
        /**
         * Copies only the fields set in prototype, plus its unknown fields. Passing the default
         * instance returns the fresh builder unchanged.
         */
        public static Builder newBuilder(
                final SearchLog prototype) {
            return SearchLog.newBuilder().mergeFrom(prototype);
        }
        /**
         * Returns an editable copy; changes made to that builder leave this message as it is.
         */
        public Builder toBuilder() {
            return SearchLog.newBuilder(this);
        }

        /**
         * Creates a builder tied to a parent, so its onChanged calls reach that parent; this is
         * how a SearchLog builder is made for editing inside an enclosing builder.
         */
        @Override
        protected Builder newBuilderForType(
                final BuilderParent parent) {
            final Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code com.solvevel.android.log.sdk.models.SearchLog}
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder> implements
                SearchLogOrBuilder {
            /**
             * The Builder mirrors the message's fields with its own presence mask and returns the
             * same static descriptor and accessor table as the message.
             */
            public static final Descriptors.Descriptor
                    getDescriptor() {
                return SearchLogBuilder.internal_static_com_solvevel_android_log_sdk_models_SearchLog_descriptor;
            }

            @Override
            protected FieldAccessorTable
                    internalGetFieldAccessorTable() {
                return SearchLogBuilder.internal_static_com_solvevel_android_log_sdk_models_SearchLog_fieldAccessorTable;
            }

            // Construct using
            // com.solvevel.android.log.sdk.models.SearchLogBuilder.SearchLog.newBuilder()
            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(
                    final BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (SearchLog.alwaysUseFieldBuilders) {
                    //no operation
                }
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * After the base class resets its own state, both fields and their presence bits are
             * reset, so the builder looks newly created.
             */
            @Override
            public Builder clear() {
                super.clear();
                this.id_ = 0;
                this.bitField0_ =
                        this.bitField0_ & ~0x00000001;
                this.type_ = 0;
                this.bitField0_ =
                        this.bitField0_ & ~0x00000002;
                return this;
            }

            /**
             * Goes through buildPartial, so it works even while required fields are missing; the
             * copy receives the same set fields and unknown fields.
             */
            @Override
            public Builder clone() {
                return Builder.create().mergeFrom(
                        this.buildPartial());
            }

            @Override
            public Descriptors.Descriptor
                    getDescriptorForType() {
                return SearchLog.getDescriptor();
            }

            @Override
            public SearchLog
                    getDefaultInstanceForType() {
                return SearchLog.getDefaultInstance();
            }

            /**
             * Throws the unchecked UninitializedMessageException when id or type is unset;
             * buildPartial returns the message without that check.
             */
            @Override
            public SearchLog build() {
                final SearchLog result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result);
                }
                return result;
            }

            /**
             * Used on the parse path: the same missing-field failure is turned into the checked
             * InvalidProtocolBufferException, so parse callers deal with a single exception type.
             */
            private SearchLog buildParsed()
                    throws InvalidProtocolBufferException {
                final SearchLog result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public SearchLog buildPartial() {
                // Values are copied unconditionally, but only the bits that were set are carried
                // over, so an unset field reads as has false with value 0 in the result.
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                SearchLog result;
                result = new SearchLog(this);
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.id_ = this.id_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.type_ = this.type_;
                result.bitField0_ = to_bitField0_;
                // Tells the base class that a message has been built from the current state.
                this.onBuilt();
                return result;
            }

            /**
             * A message of this same type takes the typed path below; any other Message is merged
             * reflectively by the base class.
             */
            @Override
            public Builder mergeFrom(
                    final Message other) {
                if (other instanceof SearchLog) {
                    return this
                            .mergeFrom((SearchLog) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Fields set in other overwrite this builder's values and unset ones leave them alone:
             * merging {id 7} into {id 1, type 2} gives {id 7, type 2}. Unknown fields are
             * appended.
             */
            public Builder mergeFrom(
                    final SearchLog other) {
                if (other == SearchLog.getDefaultInstance()) {
                    return this;
                }
                if (other.hasId()) {
                    this.setId(other.getId());
                }
                if (other.hasType()) {
                    this.setType(other.getType());
                }
                this.mergeUnknownFields(other
                        .getUnknownFields());
                return this;
            }

            /**
             * Not cached, unlike the message's version, because the builder can still change.
             */
            @Override
            public final boolean isInitialized() {
                if (!this.hasId()) {
                    return false;
                }
                if (!this.hasType()) {
                    return false;
                }
                return true;
            }

            /**
             * Reads tag after tag until the input ends. Each tag is (field number << 3) | wire
             * type, so 8 is field 1 as a varint and 16 is field 2 as a varint. A field seen twice
             * keeps its last value.
             */
            @Override
            public Builder mergeFrom(
                    final CodedInputStream input,
                    final ExtensionRegistryLite extensionRegistry)
                            throws IOException {
                // Seeds the collector with the unknown fields already held, so repeated merges
                // keep unknown data from earlier input.
                final UnknownFieldSet.Builder unknownFields =
                        UnknownFieldSet.newBuilder(this
                                .getUnknownFields());
                while (true) {
                    final int tag = input.readTag();
                    switch (tag) {
                    // A tag of 0 means the input is exhausted; the collected unknown fields are
                    // stored before returning.
                    case 0:
                        this.setUnknownFields(unknownFields
                                .build());
                        this.onChanged();
                        return this;
                    // Any tag not matched below goes here, including a known field number with a
                    // different wire type, such as field 1 arriving length-delimited as tag 10.
                    // parseUnknownField returns false on an end-group tag, which ends this
                    // message.
                    default: {
                        if (!this.parseUnknownField(input,
                                unknownFields,
                                extensionRegistry, tag)) {
                            this.setUnknownFields(unknownFields
                                    .build());
                            this.onChanged();
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.bitField0_ |= 0x00000001;
                        this.id_ = input.readUInt32();
                        break;
                    }
                    case 16: {
                        this.bitField0_ |= 0x00000002;
                        this.type_ = input.readUInt32();
                        break;
                    }
                    }
                }
            }

            /**
             * Builder presence mask with the same layout as the message's: 0x1 for id and 0x2 for
             * type.
             */
            private int bitField0_;
            // required uint32 id = 1;
            private int id_;
            public boolean hasId() {
                return ((this.bitField0_ & 0x00000001) == 0x00000001);
            }
            public int getId() {
                return this.id_;
            }
            /**
             * Setting 0 still marks the field present, so hasId becomes true and the field is
             * written on the wire. onChanged lets a parent builder see the edit.
             */
            public Builder setId(final int value) {
                this.bitField0_ |= 0x00000001;
                this.id_ = value;
                this.onChanged();
                return this;
            }
            /**
             * Drops the presence bit, so isInitialized and build fail until id is set again.
             */
            public Builder clearId() {
                this.bitField0_ = this.bitField0_ & ~0x00000001;
                this.id_ = 0;
                this.onChanged();
                return this;
            }

            // required uint32 type = 2;
            private int type_;
            public boolean hasType() {
                return ((this.bitField0_ & 0x00000002) == 0x00000002);
            }
            public int getType() {
                return this.type_;
            }
            public Builder setType(final int value) {
                this.bitField0_ |= 0x00000002;
                this.type_ = value;
                this.onChanged();
                return this;
            }
            public Builder clearType() {
                this.bitField0_ = this.bitField0_ & ~0x00000002;
                this.type_ = 0;
                this.onChanged();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:com.solvevel.android.log.sdk.models.SearchLog)
        }

        static {
            // Runs once at class load. The default instance gets zero values from initFields and
            // no presence bits, so each has method on it returns false.
            defaultInstance = new SearchLog(true);
            SearchLog.defaultInstance.initFields();
        }
     // @@protoc_insertion_point(class_scope:com.solvevel.android.log.sdk.models.SearchLog)
    }

    /**
     * Read-only view shared by SearchLogList and its Builder. The OrBuilder accessors return built
     * messages or live nested builders depending on which object is asked.
     */
    public interface SearchLogListOrBuilder extends
            MessageOrBuilder {
     // repeated .com.solvevel.android.log.sdk.models.SearchLog search_log = 1;
        List<SearchLog> getSearchLogList();
        SearchLog getSearchLog(int index);
        int getSearchLogCount();
        List<? extends SearchLogOrBuilder>
                getSearchLogOrBuilderList();
        SearchLogOrBuilder getSearchLogOrBuilder(
                int index);

        // optional double time = 2;
        boolean hasTime();
        double getTime();
    }
    /**
     * Immutable list message; its entries are SearchLog messages, and isInitialized checks each
     * one.
     */
    public static final class SearchLogList extends
            GeneratedMessage implements SearchLogListOrBuilder {
        private SearchLogList(
                final Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }
        private SearchLogList(
                final boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }
        private final UnknownFieldSet unknownFields;
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private static final SearchLogList defaultInstance;
        public static SearchLogList getDefaultInstance() {
            return SearchLogList.defaultInstance;
        }

        public SearchLogList getDefaultInstanceForType() {
            return SearchLogList.defaultInstance;
        }

        public static final Descriptors.Descriptor
                getDescriptor() {
            return SearchLogBuilder.internal_static_com_solvevel_android_log_sdk_models_SearchLogList_descriptor;
        }

        protected FieldAccessorTable
                internalGetFieldAccessorTable() {
            return SearchLogBuilder.internal_static_com_solvevel_android_log_sdk_models_SearchLogList_fieldAccessorTable;
        }

        /**
         * Unlike the builder's mask, the message uses only bit 0x1, meaning time is set. The list
         * needs no presence bit because an empty list stands for no entries.
         */
        private int bitField0_;
        // repeated .com.solvevel.android.log.sdk.models.SearchLog search_log = 1;
        public static final int SEARCH_LOG_FIELD_NUMBER = 1;
        /**
         * On the list-backed build path this is the shared empty list, a list wrapped with
         * unmodifiableList, or a list shared from another message, and the getters hand it out
         * directly.
         */
        private List<SearchLog> searchLog_;
        @Override
        public List<SearchLog> getSearchLogList() {
            return this.searchLog_;
        }
        /**
         * Returns the same list, typed as OrBuilder because SearchLog implements that interface.
         */
        @Override
        public List<? extends SearchLogOrBuilder>
                getSearchLogOrBuilderList() {
            return this.searchLog_;
        }
        @Override
        public int getSearchLogCount() {
            return this.searchLog_.size();
        }
        /**
         * An index outside 0 to count - 1 throws IndexOutOfBoundsException from the list.
         */
        @Override
        public SearchLog getSearchLog(
                final int index) {
            return this.searchLog_.get(index);
        }
        @Override
        public SearchLogOrBuilder getSearchLogOrBuilder(
                final int index) {
            return this.searchLog_.get(index);
        }

        // optional double time = 2;
        public static final int TIME_FIELD_NUMBER = 2;
        private double time_;
        @Override
        public boolean hasTime() {
            return ((this.bitField0_ & 0x00000001) == 0x00000001);
        }
        @Override
        public double getTime() {
            return this.time_;
        }

        /**
         * Gives the default instance an empty list and a zero time.
         */
        private void initFields() {
            this.searchLog_ = Collections.emptyList();
            this.time_ = 0D;
        }
        /**
         * Same cache scheme as SearchLog: -1 means unknown, 0 means false and 1 means true.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            final byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            // SearchLogList has no required fields of its own, so it is initialized exactly when
            // every entry is. An empty list passes, and a single entry missing type makes the
            // whole list fail.
            for (int i = 0; i < this
                    .getSearchLogCount(); i++) {
                if (!this.getSearchLog(i).isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes the entries in list order as length-delimited field 1, then time as field 2 if it
         * is set, then any unknown fields.
         */
        @Override
        public void writeTo(
                final CodedOutputStream output) throws IOException {
            // Computing the size first means each entry has cached its own size, which
            // writeMessage then reads to write that entry's length prefix.
            this.getSerializedSize();
            for (int i = 0; i < this.searchLog_.size(); i++) {
                output.writeMessage(1, this.searchLog_.get(i));
            }
            if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeDouble(2, this.time_);
            }
            this.getUnknownFields().writeTo(output);
        }

        private int memoizedSerializedSize = -1;
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // Each entry costs a tag byte, a varint length and its body: a 4-byte entry adds 1 + 1
            // + 4 = 6.
            for (int i = 0; i < this.searchLog_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(1,
                                this.searchLog_.get(i));
            }
            // A set double always costs 9 bytes, one tag byte plus a fixed 8-byte value, whatever
            // the number.
            if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeDoubleSize(2, this.time_);
            }
            size += this.getUnknownFields()
                    .getSerializedSize();
            // Example: two 4-byte entries and a time give 6 + 6 + 9 = 21, which is cached.
            this.memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID =
                0L;
        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parses along the same path as SearchLog; buildParsed checks each entry's required
         * fields, so one incomplete entry rejects the whole input.
         */
        public static SearchLogList parseFrom(
                final ByteString data)
                throws InvalidProtocolBufferException {
            return SearchLogList.newBuilder()
                    .mergeFrom(data).buildParsed();
        }
        public static SearchLogList parseFrom(
                final ByteString data,
                final ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
            return SearchLogList.newBuilder()
                    .mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }
        public static SearchLogList parseFrom(
                final byte[] data)
                throws InvalidProtocolBufferException {
            return SearchLogList.newBuilder()
                    .mergeFrom(data).buildParsed();
        }
        public static SearchLogList parseFrom(
                final byte[] data,
                final ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
            return SearchLogList.newBuilder()
                    .mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }
        public static SearchLogList parseFrom(
                final InputStream input)
                throws IOException {
            return SearchLogList.newBuilder()
                    .mergeFrom(input).buildParsed();
        }
        public static SearchLogList parseFrom(
                final InputStream input,
                final ExtensionRegistryLite extensionRegistry)
                        throws IOException {
            return SearchLogList.newBuilder()
                    .mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }
        /**
         * Returns null when the stream is already at its end, as SearchLog's delimited parse does.
         */
        public static SearchLogList parseDelimitedFrom(
                final InputStream input)
                throws IOException {
            final Builder builder = SearchLogList
                    .newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }
        public static SearchLogList parseDelimitedFrom(
                final InputStream input,
                final ExtensionRegistryLite extensionRegistry)
                        throws IOException {
            final Builder builder = SearchLogList
                    .newBuilder();
            if (builder.mergeDelimitedFrom(input,
                    extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }
        public static SearchLogList parseFrom(
                final CodedInputStream input)
                throws IOException {
            return SearchLogList.newBuilder()
                    .mergeFrom(input).buildParsed();
        }
        public static SearchLogList parseFrom(
                final CodedInputStream input,
                final ExtensionRegistryLite extensionRegistry)
                        throws IOException {
            return SearchLogList.newBuilder()
                    .mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return SearchLogList.newBuilder();
        }
        /**
         * Copies the prototype's entries, its time if set and its unknown fields into a fresh
         * builder.
         */
        public static Builder newBuilder(
                final SearchLogList prototype) {
            return SearchLogList.newBuilder()
                    .mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return SearchLogList.newBuilder(this);
        }

        /**
         * Creates a builder attached to a parent so its changes are reported to that parent.
         */
        @Override
        protected Builder newBuilderForType(
                final BuilderParent parent) {
            final Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Protobuf type
         * {@code com.solvevel.android.log.sdk.models.SearchLogList}
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder> implements
                SearchLogListOrBuilder {
            /**
             * Returns the same static descriptor as the message.
             */
            public static final Descriptors.Descriptor
                    getDescriptor() {
                return SearchLogBuilder.internal_static_com_solvevel_android_log_sdk_models_SearchLogList_descriptor;
            }

            @Override
            protected FieldAccessorTable
                    internalGetFieldAccessorTable() {
                return SearchLogBuilder.internal_static_com_solvevel_android_log_sdk_models_SearchLogList_fieldAccessorTable;
            }

            // Construct using
            // com.solvevel.android.log.sdk.models.SearchLogBuilder.SearchLogList.newBuilder()
            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(
                    final BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }
            /**
             * When the library's alwaysUseFieldBuilders flag is on, the repeated field moves into
             * a RepeatedFieldBuilder immediately instead of on first builder-style access.
             */
            private void maybeForceBuilderInitialization() {
                if (SearchLogList.alwaysUseFieldBuilders) {
                    this.getSearchLogFieldBuilder();
                }
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Empties whichever storage is active. The plain list is swapped for the shared empty
             * list with the ownership bit dropped, or the field builder is cleared in place and
             * stays active.
             */
            @Override
            public Builder clear() {
                super.clear();
                if (this.searchLogBuilder_ == null) {
                    this.searchLog_ = Collections
                            .emptyList();
                    this.bitField0_ =
                            this.bitField0_ & ~0x00000001;
                } else {
                    this.searchLogBuilder_.clear();
                }
                // Clears time and its builder bit 0x2.
                this.time_ = 0D;
                this.bitField0_ =
                        this.bitField0_ & ~0x00000002;
                return this;
            }

            /**
             * In list mode buildPartial wraps the list and drops this builder's ownership bit, so
             * the clone and this builder share the list until either one edits it and
             * ensureSearchLogIsMutable makes a copy.
             */
            @Override
            public Builder clone() {
                return Builder.create().mergeFrom(
                        this.buildPartial());
            }

            @Override
            public Descriptors.Descriptor
                    getDescriptorForType() {
                return SearchLogList.getDescriptor();
            }

            @Override
            public SearchLogList
                    getDefaultInstanceForType() {
                return SearchLogList.getDefaultInstance();
            }

            /**
             * Throws UninitializedMessageException if any entry lacks id or type.
             */
            @Override
            public SearchLogList build() {
                final SearchLogList result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result);
                }
                return result;
            }

            /**
             * Same check as build, but reported as InvalidProtocolBufferException for the parse
             * methods.
             */
            private SearchLogList buildParsed()
                    throws InvalidProtocolBufferException {
                final SearchLogList result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public SearchLogList buildPartial() {
                // Builder bit 0x2 for time becomes message bit 0x1, because the message keeps no
                // bit for the list.
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                SearchLogList result;
                result = new SearchLogList(this);
                if (this.searchLogBuilder_ == null) {
                    // In list mode, a list this builder owns (bit 0x1) is wrapped as unmodifiable
                    // and the bit is dropped, so the message keeps that list and any later builder
                    // edit copies it first.
                    if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                        this.searchLog_ = Collections
                                .unmodifiableList(this.searchLog_);
                        this.bitField0_ = this.bitField0_
                                & ~0x00000001;
                    }
                    result.searchLog_ = this.searchLog_;
                } else {
                    // In field-builder mode the nested builders produce the entry list.
                    result.searchLog_ = this.searchLogBuilder_
                            .build();
                }
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.time_ = this.time_;
                result.bitField0_ = to_bitField0_;
                this.onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(
                    final Message other) {
                // A SearchLogList takes the typed path below; any other Message is merged
                // reflectively by the base class.
                if (other instanceof SearchLogList) {
                    return this
                            .mergeFrom((SearchLogList) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Appends other's entries after this builder's entries, and overwrites time only if
             * other has it: merging [C] with time 2 into [A, B] gives [A, B, C] with time 2.
             */
            public Builder mergeFrom(
                    final SearchLogList other) {
                if (other == SearchLogList
                        .getDefaultInstance()) {
                    return this;
                }
                if (this.searchLogBuilder_ == null) {
                    if (!other.searchLog_.isEmpty()) {
                        // When this list is empty, other's list is shared rather than copied and
                        // the ownership bit is dropped, so a later edit here copies it first
                        // instead of writing into other's list.
                        if (this.searchLog_.isEmpty()) {
                            this.searchLog_ = other.searchLog_;
                            this.bitField0_ = this.bitField0_
                                    & ~0x00000001;
                        } else {
                            // Otherwise this builder needs its own mutable list before appending.
                            this.ensureSearchLogIsMutable();
                            this.searchLog_.addAll(other.searchLog_);
                        }
                        this.onChanged();
                    }
                } else {
                    if (!other.searchLog_.isEmpty()) {
                        // An empty field builder is discarded and replaced by other's list, so the
                        // builder falls back to list mode unless the library flag forces field
                        // builders again.
                        if (this.searchLogBuilder_
                                .isEmpty()) {
                            this.searchLogBuilder_.dispose();
                            this.searchLogBuilder_ = null;
                            this.searchLog_ = other.searchLog_;
                            this.bitField0_ = this.bitField0_
                                    & ~0x00000001;
                            this.searchLogBuilder_ =
                                    SearchLogList.alwaysUseFieldBuilders ? this
                                            .getSearchLogFieldBuilder()
                                            : null;
                        } else {
                            this.searchLogBuilder_.addAllMessages(other.searchLog_);
                        }
                    }
                }
                // time is copied only when other has it set, keeping this builder's value
                // otherwise.
                if (other.hasTime()) {
                    this.setTime(other.getTime());
                }
                this.mergeUnknownFields(other
                        .getUnknownFields());
                return this;
            }

            /**
             * Checks each entry in whichever storage is active; an empty list counts as
             * initialized.
             */
            @Override
            public final boolean isInitialized() {
                for (int i = 0; i < this
                        .getSearchLogCount(); i++) {
                    if (!this.getSearchLog(i)
                            .isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Tag 10 is field 1 with wire type 2, length-delimited (1 << 3 | 2), and tag 17 is
             * field 2 with wire type 1, a fixed 64-bit value (2 << 3 | 1).
             */
            @Override
            public Builder mergeFrom(
                    final CodedInputStream input,
                    final ExtensionRegistryLite extensionRegistry)
                            throws IOException {
                final UnknownFieldSet.Builder unknownFields =
                        UnknownFieldSet.newBuilder(this
                                .getUnknownFields());
                while (true) {
                    final int tag = input.readTag();
                    switch (tag) {
                    case 0:
                        this.setUnknownFields(unknownFields
                                .build());
                        this.onChanged();
                        return this;
                    default: {
                        if (!this.parseUnknownField(input,
                                unknownFields,
                                extensionRegistry, tag)) {
                            this.setUnknownFields(unknownFields
                                    .build());
                            this.onChanged();
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // Each entry is parsed into its own builder and added with buildPartial,
                        // so an entry missing a required field is kept here and rejected only by
                        // the outer buildParsed check.
                        final SearchLog.Builder subBuilder =
                                SearchLog.newBuilder();
                        input.readMessage(subBuilder,
                               extensionRegistry);
                        // addSearchLog works in either storage mode, so parsing into a builder
                        // that already uses field builders still appends correctly.
                        this.addSearchLog(subBuilder
                                .buildPartial());
                        break;
                    }
                    case 17: {
                        // A repeated time field keeps the last value read.
                        this.bitField0_ |= 0x00000002;
                        this.time_ = input.readDouble();
                        break;
                    }
                    }
                }
            }

            /**
             * Builder mask, laid out differently from the message's: 0x1 means searchLog_ is an
             * ArrayList this builder may modify, and 0x2 means time is set.
             */
            private int bitField0_;
            // repeated .com.solvevel.android.log.sdk.models.SearchLog search_log = 1;
            private List<SearchLog> searchLog_ = Collections
                    .emptyList();
            /**
             * Copy-on-write: the first edit after the list was shared or built copies it into a
             * new ArrayList and sets 0x1, so further edits skip the copy.
             */
            private void ensureSearchLogIsMutable() {
                if (!((this.bitField0_ & 0x00000001) == 0x00000001)) {
                    this.searchLog_ = new ArrayList<SearchLog>(
                            this.searchLog_);
                    this.bitField0_ |= 0x00000001;
                }
            }

            /**
             * Null while in list mode. Once created it holds the entries, and clear keeps it; only
             * mergeFrom discards it, and only when it is empty.
             */
            private
                    RepeatedFieldBuilder<SearchLog, SearchLog.Builder, SearchLogOrBuilder>
                    searchLogBuilder_;

            /**
             * In list mode this returns an unmodifiable view, so entries must be changed through
             * the add, set and remove methods.
             */
            public List<SearchLog> getSearchLogList() {
                if (this.searchLogBuilder_ == null) {
                    return Collections
                            .unmodifiableList(this.searchLog_);
                } else {
                    return this.searchLogBuilder_
                            .getMessageList();
                }
            }
            public int getSearchLogCount() {
                if (this.searchLogBuilder_ == null) {
                    return this.searchLog_.size();
                } else {
                    return this.searchLogBuilder_
                            .getCount();
                }
            }
            public SearchLog getSearchLog(
                    final int index) {
                if (this.searchLogBuilder_ == null) {
                    return this.searchLog_.get(index);
                } else {
                    return this.searchLogBuilder_
                            .getMessage(index);
                }
            }
            /**
             * Replaces the entry at index. In list mode a null value throws NullPointerException
             * and an index outside 0 to count - 1 throws IndexOutOfBoundsException.
             */
            public Builder setSearchLog(
                    final int index,
                    final SearchLog value) {
                if (this.searchLogBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.ensureSearchLogIsMutable();
                    this.searchLog_.set(index, value);
                    this.onChanged();
                } else {
                    this.searchLogBuilder_.setMessage(
                            index, value);
                }
                return this;
            }
            /**
             * builderForValue.build() runs before anything is stored, so a builder missing id or
             * type throws UninitializedMessageException and the entry at index is not replaced.
             */
            public Builder setSearchLog(
                    final int index,
                    final SearchLog.Builder builderForValue) {
                if (this.searchLogBuilder_ == null) {
                    this.ensureSearchLogIsMutable();
                    this.searchLog_.set(index,
                            builderForValue.build());
                    this.onChanged();
                } else {
                    this.searchLogBuilder_.setMessage(
                            index, builderForValue.build());
                }
                return this;
            }
            /**
             * Appends at the end. Unlike the Builder overload, it accepts a partial SearchLog and
             * leaves the required-field check to build.
             */
            public Builder addSearchLog(
                    final SearchLog value) {
                if (this.searchLogBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.ensureSearchLogIsMutable();
                    this.searchLog_.add(value);
                    this.onChanged();
                } else {
                    this.searchLogBuilder_.addMessage(value);
                }
                return this;
            }
            /**
             * Inserts at index and shifts later entries right; an index equal to the count
             * appends.
             */
            public Builder addSearchLog(
                    final int index,
                    final SearchLog value) {
                if (this.searchLogBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.ensureSearchLogIsMutable();
                    this.searchLog_.add(index, value);
                    this.onChanged();
                } else {
                    this.searchLogBuilder_
                            .addMessage(index, value);
                }
                return this;
            }
            public Builder addSearchLog(
                    final SearchLog.Builder builderForValue) {
                if (this.searchLogBuilder_ == null) {
                    this.ensureSearchLogIsMutable();
                    this.searchLog_.add(builderForValue
                            .build());
                    this.onChanged();
                } else {
                    this.searchLogBuilder_
                            .addMessage(builderForValue
                                    .build());
                }
                return this;
            }
            public Builder addSearchLog(
                    final int index,
                    final SearchLog.Builder builderForValue) {
                if (this.searchLogBuilder_ == null) {
                    this.ensureSearchLogIsMutable();
                    this.searchLog_.add(index,
                            builderForValue.build());
                    this.onChanged();
                } else {
                    this.searchLogBuilder_
                            .addMessage(index,
                                    builderForValue.build());
                }
                return this;
            }
            /**
             * Appends each value in iteration order after making sure the list is owned; the
             * library helper copies the elements across.
             */
            public Builder addAllSearchLog(
                    final Iterable<? extends SearchLog> values) {
                if (this.searchLogBuilder_ == null) {
                    this.ensureSearchLogIsMutable();
                    GeneratedMessage.Builder.addAll(values, this.searchLog_);
                    this.onChanged();
                } else {
                    this.searchLogBuilder_
                            .addAllMessages(values);
                }
                return this;
            }
            /**
             * In list mode this resets to the shared empty list and drops the ownership bit; in
             * field-builder mode the builder is emptied but stays in use.
             */
            public Builder clearSearchLog() {
                if (this.searchLogBuilder_ == null) {
                    this.searchLog_ = Collections
                            .emptyList();
                    this.bitField0_ =
                            this.bitField0_ & ~0x00000001;
                    this.onChanged();
                } else {
                    this.searchLogBuilder_.clear();
                }
                return this;
            }
            /**
             * Removes the entry at index and shifts later entries left, copying a shared list
             * first in list mode.
             */
            public Builder removeSearchLog(
                    final int index) {
                if (this.searchLogBuilder_ == null) {
                    this.ensureSearchLogIsMutable();
                    this.searchLog_.remove(index);
                    this.onChanged();
                } else {
                    this.searchLogBuilder_.remove(index);
                }
                return this;
            }
            /**
             * Switches this builder to field-builder mode for good and returns a live nested
             * builder whose edits appear in the next build.
             */
            public SearchLog.Builder getSearchLogBuilder(
                    final int index) {
                return this.getSearchLogFieldBuilder()
                        .getBuilder(index);
            }
            /**
             * Returns a built entry in list mode, or the live nested builder or message from the
             * field builder.
             */
            public SearchLogOrBuilder
                    getSearchLogOrBuilder(final int index) {
                if (this.searchLogBuilder_ == null) {
                    return this.searchLog_.get(index);
                } else {
                    return this.searchLogBuilder_
                            .getMessageOrBuilder(index);
                }
            }
            public List<? extends SearchLogOrBuilder>
                    getSearchLogOrBuilderList() {
                if (this.searchLogBuilder_ != null) {
                    return this.searchLogBuilder_
                            .getMessageOrBuilderList();
                } else {
                    return Collections
                            .unmodifiableList(this.searchLog_);
                }
            }
            /**
             * Appends an empty nested builder, also switching to field-builder mode; the new entry
             * has no id or type until the caller sets them, so build fails until then.
             */
            public SearchLog.Builder addSearchLogBuilder() {
                return this.getSearchLogFieldBuilder()
                        .addBuilder(SearchLog
                                .getDefaultInstance());
            }
            public SearchLog.Builder addSearchLogBuilder(
                    final int index) {
                return this.getSearchLogFieldBuilder()
                        .addBuilder(index, SearchLog
                                .getDefaultInstance());
            }
            public List<SearchLog.Builder>
                    getSearchLogBuilderList() {
                return this.getSearchLogFieldBuilder()
                        .getBuilderList();
            }
            /**
             * Creates the field builder lazily, passing the current list, whether this builder
             * owns it (bit 0x1), the parent to notify and whether the builder is clean.
             */
            private
                    RepeatedFieldBuilder<SearchLog, SearchLog.Builder, SearchLogOrBuilder>
                    getSearchLogFieldBuilder() {
                if (this.searchLogBuilder_ == null) {
                    this.searchLogBuilder_ = new RepeatedFieldBuilder<SearchLog, SearchLog.Builder, SearchLogOrBuilder>(
                            this.searchLog_,
                            ((this.bitField0_ & 0x00000001) == 0x00000001),
                            this.getParentForChildren(),
                            this.isClean());
                    // Dropping the plain list leaves the field builder as the only holder of the
                    // entries, which is why every accessor branches on searchLogBuilder_.
                    this.searchLog_ = null;
                }
                return this.searchLogBuilder_;
            }

            // optional double time = 2;
            private double time_;
            public boolean hasTime() {
                return ((this.bitField0_ & 0x00000002) == 0x00000002);
            }
            public double getTime() {
                return this.time_;
            }
            /**
             * Sets builder bit 0x2, which buildPartial turns into the message's bit 0x1.
             */
            public Builder setTime(final double value) {
                this.bitField0_ |= 0x00000002;
                this.time_ = value;
                this.onChanged();
                return this;
            }
            /**
             * Drops the time bit and resets the value to 0, so buildPartial marks time unset in
             * the message.
             */
            public Builder clearTime() {
                this.bitField0_ = this.bitField0_ & ~0x00000002;
                this.time_ = 0D;
                this.onChanged();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:com.solvevel.android.log.sdk.models.SearchLogList)
        }

        static {
            // The default instance has an empty list and no time bit, so hasTime on it returns
            // false.
            defaultInstance = new SearchLogList(true);
            SearchLogList.defaultInstance.initFields();
        }

     // @@protoc_insertion_point(class_scope:com.solvevel.android.log.sdk.models.SearchLogList)
    }

    /**
     * Descriptor and accessor table for SearchLog, filled in by the assigner in the static block
     * below and returned by the message and builder getDescriptor methods.
     */
    private static Descriptors.Descriptor
            internal_static_com_solvevel_android_log_sdk_models_SearchLog_descriptor;
    private static
            GeneratedMessage.FieldAccessorTable
            internal_static_com_solvevel_android_log_sdk_models_SearchLog_fieldAccessorTable;
    private static Descriptors.Descriptor
            internal_static_com_solvevel_android_log_sdk_models_SearchLogList_descriptor;
    private static
            GeneratedMessage.FieldAccessorTable
            internal_static_com_solvevel_android_log_sdk_models_SearchLogList_fieldAccessorTable;

    /**
     * File-level descriptor, set by the assigner when the static block runs.
     */
    public static Descriptors.FileDescriptor
            getDescriptor() {
        return SearchLogBuilder.descriptor;
    }
    private static Descriptors.FileDescriptor descriptor;
    static {
        // Serialized file descriptor data that the protobuf runtime parses; any edit changes the
        // descriptors built from it.
        final String[] descriptorData = {
            "\n\020search_log."
            + "proto\022#com.solvevel.android.log.sdk.models\"%\n\tSearchLog\022"
            + "\n\n\002id\030\001 "
            + "\002(\r\022\f\n\004type\030\002 \002(\r\"a\n\rSearchLogList\022B\n\nsearc"
            + "h_log\030\001"
            + " \003(\0132..com.solvevel.android.log.sdk.models.Sear"
            + "chLog\022\f\n" + "\004time\030\002 \001(\001B\022B\020SearchLogBuilder" };
        // Callback the runtime invokes with the parsed file descriptor; it stores the root and
        // derives the per-message descriptors and accessor tables from it.
        final
                Descriptors.FileDescriptor.InternalDescriptorAssigner
                assigner =
                        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry
                            assignDescriptors(
                                    final Descriptors.FileDescriptor root) {
                        SearchLogBuilder.descriptor = root;
                        // Indexes 0 and 1 follow the order of message types in descriptorData, so
                        // they must match SearchLog and SearchLogList in that order.
                        SearchLogBuilder.internal_static_com_solvevel_android_log_sdk_models_SearchLog_descriptor =
                                SearchLogBuilder
                                        .getDescriptor()
                                        .getMessageTypes()
                                        .get(0);
                        // "Id" and "Type" are the camel-case names the accessor table uses to find
                        // hasId, getId, setId and the matching type methods by reflection, so
                        // renaming those methods breaks reflective access.
                        SearchLogBuilder.internal_static_com_solvevel_android_log_sdk_models_SearchLog_fieldAccessorTable =
                                new GeneratedMessage.FieldAccessorTable(
                                        SearchLogBuilder.internal_static_com_solvevel_android_log_sdk_models_SearchLog_descriptor,
                                        new String[] {
                                                "Id",
                                                "Type",
                                        },
                                        SearchLog.class,
                                        SearchLog.Builder.class);
                        SearchLogBuilder.internal_static_com_solvevel_android_log_sdk_models_SearchLogList_descriptor =
                                SearchLogBuilder
                                        .getDescriptor()
                                        .getMessageTypes()
                                        .get(1);
                        // "SearchLog" and "Time" map in the same way to the list accessors, such
                        // as getSearchLogList and addSearchLog, and to hasTime and getTime.
                        SearchLogBuilder.internal_static_com_solvevel_android_log_sdk_models_SearchLogList_fieldAccessorTable =
                                new GeneratedMessage.FieldAccessorTable(
                                        SearchLogBuilder.internal_static_com_solvevel_android_log_sdk_models_SearchLogList_descriptor,
                                        new String[] {
                                                "SearchLog",
                                                "Time",
                                        },
                                        SearchLogList.class,
                                        SearchLogList.Builder.class);
                        // Returning null means no extension registry needs filling for this file.
                        return null;
                    }
                };
        // Builds the file descriptor from descriptorData with no dependency files and then calls
        // the assigner; this runs when the outer class is initialised.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[] {}, assigner);
    }

    // @@protoc_insertion_point(outer_class_scope)
}
