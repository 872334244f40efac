/*
 * Protobuf-lite message for the payload of an RTC request. A presence mask (bits) records which of
 * the three message fields were set; only set fields are sized, written and merged, while unset
 * ones read back as their types' default instances. Messages are made through Builder, which
 * collects fields from setters, from another message or from the wire. buildPartial then copies
 * them into a new instance that nothing writes to afterwards, and the cached serialized size
 * depends on that.
 */
package cn.jiguang.jmrtc.signaling2.request;

import cn.jiguang.jmrtc.signaling2.CallMessages.CallInvite;
import cn.jiguang.jmrtc.signaling2.CallMessages.MediaConfig;
import cn.jiguang.jmrtc.signaling2.CallMessages.TimeStats;

import com.google.protobuf.jpush.CodedInputStream;
import com.google.protobuf.jpush.CodedOutputStream;
import com.google.protobuf.jpush.ExtensionRegistryLite;
import com.google.protobuf.jpush.GeneratedMessageLite;

import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * The data of an RTC request, each kind a field of its own: the call invite of a signaling
 * (field 1, bit 1), the media config of a report (field 2, bit 2) and the time stats of a
 * channel uid sync (field 3, bit 4).
 */
public final class RtcRequestExtensions extends GeneratedMessageLite {
    /**
     * Shared empty message: bits is 0, so every has method is false, and the static block fills
     * its fields with the sub-messages' default instances so its getters never return null.
     */
    private static final RtcRequestExtensions defaultInstance = new RtcRequestExtensions(true);
    /**
     * Presence mask, one bit per field in field order: 1 callInvite, 2 mediaConfig, 4 timeStats;
     * for example, 5 means callInvite and timeStats are set.
     */
    private int bits;
    private CallInvite callInvite_;
    private MediaConfig mediaConfig_;
    private TimeStats timeStats_;
    /**
     * Cached byte count of writeTo's output, with -1 meaning not yet computed; the cache holds
     * only because a built message's fields never change.
     */
    private int memoizedSerializedSize = -1;

    static {
        defaultInstance.initFields();
    }

    /**
     * Used only for defaultInstance, whose fields are left to initFields in the static block.
     */
    private RtcRequestExtensions(boolean isDefault) {
    }

    private RtcRequestExtensions(Builder builder) {
        super(builder);
    }

    public static RtcRequestExtensions getDefaultInstance() {
        return defaultInstance;
    }

    public RtcRequestExtensions getDefaultInstanceForType() {
        return defaultInstance;
    }

    public boolean hasCallInvite() {
        return (this.bits & 1) == 1;
    }

    public CallInvite getCallInvite() {
        return this.callInvite_;
    }

    public boolean hasMediaConfig() {
        return (this.bits & 2) == 2;
    }

    public MediaConfig getMediaConfig() {
        return this.mediaConfig_;
    }

    public boolean hasTimeStats() {
        return (this.bits & 4) == 4;
    }

    public TimeStats getTimeStats() {
        return this.timeStats_;
    }

    private void initFields() {
        this.callInvite_ = CallInvite.getDefaultInstance();
        this.mediaConfig_ = MediaConfig.getDefaultInstance();
        this.timeStats_ = TimeStats.getDefaultInstance();
    }

    /**
     * No field is required, so any message counts as complete and build never fails for a missing
     * field.
     */
    public final boolean isInitialized() {
        return true;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // Runs the size pass before any byte is written; the result is unused and only its caching
        // matters.
        getSerializedSize();
        // Fields go out in field-number order, and an unset field is left out entirely rather than
        // written as its default.
        if ((this.bits & 1) == 1) {
            output.writeMessage(1, this.callInvite_);
        }
        if ((this.bits & 2) == 2) {
            output.writeMessage(2, this.mediaConfig_);
        }
        if ((this.bits & 4) == 4) {
            output.writeMessage(3, this.timeStats_);
        }
    }

    /**
     * Each set field costs a tag byte, a length varint and the sub-message's bytes; a 5-byte
     * callInvite alone gives 1 + 1 + 5 = 7, and a message with nothing set is 0 bytes.
     */
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bits & 1) == 1) {
            // Plain assignment is enough here because size is still 0 at this point.
            size = CodedOutputStream.computeMessageSize(1, this.callInvite_);
        }
        if ((this.bits & 2) == 2) {
            size += CodedOutputStream.computeMessageSize(2, this.mediaConfig_);
        }
        if ((this.bits & 4) == 4) {
            size += CodedOutputStream.computeMessageSize(3, this.timeStats_);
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

    /**
     * Builder fields start as default instances with bits 0; each setter or merge sets the field's
     * bit, and buildPartial hands the current values to a new message.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<RtcRequestExtensions, Builder> {
        private int bits;
        private CallInvite callInvite_ = CallInvite.getDefaultInstance();
        private MediaConfig mediaConfig_ = MediaConfig.getDefaultInstance();
        private TimeStats timeStats_ = TimeStats.getDefaultInstance();

        private Builder() {
        }

        @Override
        public RtcRequestExtensions getDefaultInstanceForType() {
            return RtcRequestExtensions.getDefaultInstance();
        }

        public RtcRequestExtensions build() {
            // Same as buildPartial because nothing is required; the builder keeps its values after
            // the call.
            return buildPartial();
        }

        public RtcRequestExtensions buildPartial() {
            RtcRequestExtensions result = new RtcRequestExtensions(this);
            result.callInvite_ = this.callInvite_;
            result.mediaConfig_ = this.mediaConfig_;
            result.timeStats_ = this.timeStats_;
            result.bits = this.bits;
            return result;
        }

        /**
         * Set fields of other are merged into the ones here, field by field, as protobuf merges
         * singular messages.
         */
        @Override
        public Builder mergeFrom(RtcRequestExtensions other) {
            // Unset fields of other never clear fields here; merging a message that has only
            // timeStats keeps this builder's callInvite as it was.
            if (other.hasCallInvite()) {
                this.callInvite_ = CallInvite.createBuilderFrom(this.callInvite_).mergeFromCallInvite(other.getCallInvite()).buildUnchecked();
                this.bits |= 1;
            }
            if (other.hasMediaConfig()) {
                this.mediaConfig_ = MediaConfig.createBuilderFrom(this.mediaConfig_).mergeFromMediaConfig(other.getMediaConfig()).buildUnchecked();
                this.bits |= 2;
            }
            if (other.hasTimeStats()) {
                this.timeStats_ = TimeStats.createBuilderFrom(this.timeStats_).mergeFromTimeStats(other.getTimeStats()).buildUnchecked();
                this.bits |= 4;
            }
            return this;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            while (true) {
                // readTag gives (field number << 3) | wire type, and 0 once the input is used up,
                // which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Any other tag goes to parseUnknownField, which skips it; when it returns
                    // false, parsing stops and the fields read so far are kept.
                    default:
                        if (parseUnknownField(input, extensionRegistry, tag)) {
                            break;
                        }
                        return this;
                    // 10 is field 1 with wire type 2 (length-delimited): 1 << 3 | 2. Because the
                    // builder starts from callInvite_, a repeated field-1 entry merges into the
                    // invite already read.
                    case 10:
                        CallInvite.CallInviteBuilder callInvite = CallInvite.createBuilderFrom(this.callInvite_);
                        input.readMessage(callInvite, extensionRegistry);
                        this.callInvite_ = callInvite.buildUnchecked();
                        this.bits |= 1;
                        break;
                    // 18 is field 2, length-delimited: 2 << 3 | 2.
                    case 18:
                        MediaConfig.MediaConfigBuilder mediaConfig = MediaConfig.createBuilderFrom(this.mediaConfig_);
                        input.readMessage(mediaConfig, extensionRegistry);
                        this.mediaConfig_ = mediaConfig.buildUnchecked();
                        this.bits |= 2;
                        break;
                    // 26 is field 3, length-delimited: 3 << 3 | 2.
                    case 26:
                        TimeStats.TimeStatsBuilder timeStats = TimeStats.createBuilderFrom(this.timeStats_);
                        input.readMessage(timeStats, extensionRegistry);
                        this.timeStats_ = timeStats.buildUnchecked();
                        this.bits |= 4;
                        break;
                }
            }
        }

        /**
         * Replaces, rather than merges, any call invite set before.
         */
        public Builder setCallInvite(CallInvite.CallInviteBuilder builderForValue) {
            this.callInvite_ = builderForValue.build();
            this.bits |= 1;
            return this;
        }

        public Builder setMediaConfig(MediaConfig.MediaConfigBuilder builderForValue) {
            this.mediaConfig_ = builderForValue.build();
            this.bits |= 2;
            return this;
        }

        /**
         * A null value throws a NullPointerException before anything changes; otherwise the value
         * replaces any earlier timeStats.
         */
        public Builder setTimeStats(TimeStats value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.timeStats_ = value;
            this.bits |= 4;
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }
    }
}
