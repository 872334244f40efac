/*
 * Protobuf-lite message for one RTC request: a uint32 type plus an RtcRequestExtensions payload,
 * using the same presence mask, cached size and Builder scheme as RtcRequestExtensions. parseFrom
 * turns received bytes into a message through a fresh Builder, and newBuilder with the setters
 * builds one to send. writeTo emits only the fields whose bit is set. Merging a payload goes
 * through RtcRequestExtensions.Builder, so sub-messages are combined field by field rather than
 * replaced.
 */
package cn.jiguang.jmrtc.signaling2.request;

import com.google.protobuf.jpush.ByteString;
import com.google.protobuf.jpush.CodedInputStream;
import com.google.protobuf.jpush.CodedOutputStream;
import com.google.protobuf.jpush.ExtensionRegistryLite;
import com.google.protobuf.jpush.GeneratedMessageLite;
import com.google.protobuf.jpush.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * An RTC request: its type (uint32, field 1, bit 1; 1 signaling, 2 report, 3 channel uid sync)
 * and the extension that carries its data (field 2, bit 2).
 */
public final class RtcRequestMessage extends GeneratedMessageLite {
    /**
     * Shared empty request: type 0 and the default payload, with no field marked present.
     */
    private static final RtcRequestMessage defaultInstance = new RtcRequestMessage(true);
    /**
     * Presence mask: 1 for type, 2 for extension.
     */
    private int bits;
    private int type_;
    private RtcRequestExtensions extension_;
    private int memoizedSerializedSize = -1;

    static {
        defaultInstance.initFields();
    }

    private RtcRequestMessage(boolean isDefault) {
    }

    private RtcRequestMessage(Builder builder) {
        super(builder);
    }

    public static RtcRequestMessage getDefaultInstance() {
        return defaultInstance;
    }

    public RtcRequestMessage getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Malformed bytes raise InvalidProtocolBufferException, but a missing field never does, since
     * build checks nothing; empty data gives a request with no field set.
     */
    public static RtcRequestMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data).build();
    }

    public boolean hasType() {
        return (this.bits & 1) == 1;
    }

    /**
     * Returns 0 when no type was set; hasType tells that apart from a type sent as 0.
     */
    public int getType() {
        return this.type_;
    }

    public boolean hasExtension() {
        return (this.bits & 2) == 2;
    }

    /**
     * Never null for any message made here; when unset, it is RtcRequestExtensions' shared default
     * instance.
     */
    public RtcRequestExtensions getExtension() {
        return this.extension_;
    }

    private void initFields() {
        this.type_ = 0;
        this.extension_ = RtcRequestExtensions.getDefaultInstance();
    }

    public final boolean isInitialized() {
        return true;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // Size pass first, with its result unused; it fills the cache before any byte goes out.
        getSerializedSize();
        if ((this.bits & 1) == 1) {
            output.writeUInt32(1, this.type_);
        }
        if ((this.bits & 2) == 2) {
            output.writeMessage(2, this.extension_);
        }
    }

    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // computeUInt32Size(1, 3) is 2, one tag byte and one value byte; a type of 200 needs two
        // value bytes, giving 3.
        if ((this.bits & 1) == 1) {
            size = CodedOutputStream.computeUInt32Size(1, this.type_);
        }
        if ((this.bits & 2) == 2) {
            size += CodedOutputStream.computeMessageSize(2, this.extension_);
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected Object writeReplace() throws ObjectStreamException {
        return super.writeReplace();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    public Builder toBuilder() {
        return newBuilder().mergeFrom(this);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<RtcRequestMessage, Builder> {
        private int bits;
        private int type_;
        private RtcRequestExtensions extension_ = RtcRequestExtensions.getDefaultInstance();

        private Builder() {
        }

        @Override
        public RtcRequestMessage getDefaultInstanceForType() {
            return RtcRequestMessage.getDefaultInstance();
        }

        public RtcRequestMessage build() {
            return buildPartial();
        }

        public RtcRequestMessage buildPartial() {
            RtcRequestMessage result = new RtcRequestMessage(this);
            result.type_ = this.type_;
            result.extension_ = this.extension_;
            result.bits = this.bits;
            return result;
        }

        @Override
        public Builder mergeFrom(RtcRequestMessage other) {
            if (other.hasType()) {
                // A type set in other overwrites this builder's type.
                setType(other.getType());
            }
            if (other.hasExtension()) {
                // The payload is merged, not replaced: this builder's extension is turned back
                // into a builder, other's set fields are merged in, and the result is rebuilt.
                this.extension_ = this.extension_.toBuilder().mergeFrom(other.getExtension()).buildPartial();
                this.bits |= 2;
            }
            return this;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (parseUnknownField(input, extensionRegistry, tag)) {
                            break;
                        }
                        return this;
                    // 8 is field 1 with wire type 0 (varint): 1 << 3 | 0.
                    case 8:
                        this.bits |= 1;
                        // readUInt32 yields the varint's low 32 bits as an int, so values above
                        // Integer.MAX_VALUE come back negative.
                        this.type_ = input.readUInt32();
                        break;
                    // 18 is field 2, length-delimited: 2 << 3 | 2.
                    case 18:
                        // A second field-2 entry merges into the extension already read.
                        RtcRequestExtensions.Builder subBuilder = this.extension_.toBuilder();
                        input.readMessage(subBuilder, extensionRegistry);
                        this.extension_ = subBuilder.buildPartial();
                        this.bits |= 2;
                        break;
                }
            }
        }

        public Builder setType(int value) {
            this.bits |= 1;
            this.type_ = value;
            return this;
        }

        /**
         * Replaces any payload set or merged before with what the given builder builds.
         */
        public Builder setExtension(RtcRequestExtensions.Builder builderForValue) {
            this.extension_ = builderForValue.build();
            this.bits |= 2;
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }
    }
}
