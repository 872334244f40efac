/*
 * Defines the protobuf-lite messages used for call signaling. CallInvite carries a session id,
 * lists of invited and joined user ids, a media type, an action, opaque extra bytes and a timeout.
 * SwitchRequest wraps a CallInvite with an enabled flag, and the other messages carry a member
 * list, time statistics and media settings. Each message exposes only getters and gets its values
 * from its nested builder, whose buildUnchecked copies values and translates presence bits.
 * Parsing runs through the builder's mergeFrom(CodedInputStream), which dispatches on wire tags.
 * Serialization caches the size in getSerializedSize before writeTo emits the present fields in
 * field-number order.
 */
package cn.jiguang.jmrtc.signaling2;

import com.google.protobuf.jpush.ByteString;
import com.google.protobuf.jpush.CodedInputStream;
import com.google.protobuf.jpush.CodedOutputStream;
import com.google.protobuf.jpush.ExtensionRegistryLite;
import com.google.protobuf.jpush.GeneratedMessageLite;
import com.google.protobuf.jpush.Internal;
import com.google.protobuf.jpush.MessageLite;
import com.google.protobuf.jpush.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Only a container for the nested message, builder and enum types; it holds no state of its own.
 */
public final class CallMessages {
    /**
     * None of the OrBuilder interfaces add methods of their own; they only give each message and
     * its builder a shared type.
     */
    public interface SwitchRequestOrBuilder extends MessageLiteOrBuilder {
    }

    public interface MemberListPacketOrBuilder extends MessageLiteOrBuilder {
    }

    public interface MemberInfoOrBuilder extends MessageLiteOrBuilder {
    }

    public interface TimeStatsOrBuilder extends MessageLiteOrBuilder {
    }

    public interface MediaConfigOrBuilder extends MessageLiteOrBuilder {
    }

    public interface CallInviteOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * The second constructor argument is the wire number (1 to 3); the first argument is accepted
     * but not stored.
     */
    public enum VideoQuality implements Internal.EnumLite {
        SD(0, 1),
        HD(1, 2),
        HDP(2, 3);
        /**
         * Resolves numbers through forNumber, so it returns null for exactly the numbers forNumber
         * rejects.
         */
        private static Internal.EnumLiteMap<VideoQuality> valueMap = new Internal.EnumLiteMap<VideoQuality>() {
            public VideoQuality findValueByNumber(int number) {
                return VideoQuality.forNumber(number);
            }
        };
        private final int number;

        /**
         * Only the wire value is kept, so HD.getNumber() gives 2 while its position in the enum is
         * 1.
         */
        private VideoQuality(int index, int value) {
            this.number = value;
        }

        /**
         * Inverse of getNumber. Any number outside 1..3, including 0, yields null, and
         * MediaConfig's parser then drops the field instead of storing it.
         */
        public static VideoQuality forNumber(int value) {
            switch (value) {
                case 1:
                    return SD;
                case 2:
                    return HD;
                case 3:
                    return HDP;
                default:
                    return null;
            }
        }

        public final int getNumber() {
            return this.number;
        }
    }

    /**
     * Wire numbers run from 1 to 7. INVITE is also the value CallInvite reports for an action that
     * was never set.
     */
    public enum CallAction implements Internal.EnumLite {
        INVITE(0, 1),
        RINGING(1, 2),
        ACCEPT(2, 3),
        BUSY(3, 4),
        CANCEL(4, 5),
        REFUSE(5, 6),
        HANGUP(6, 7);
        private static Internal.EnumLiteMap<CallAction> valueMap = new Internal.EnumLiteMap<CallAction>() {
            public CallAction findValueByNumber(int number) {
                return CallAction.forNumber(number);
            }
        };
        private final int number;

        private CallAction(int index, int value) {
            this.number = value;
        }

        /**
         * For example, forNumber(7) returns HANGUP and forNumber(8) returns null; on null,
         * CallInvite's parser leaves the action and its presence bit as they were.
         */
        public static CallAction forNumber(int value) {
            switch (value) {
                case 1:
                    return INVITE;
                case 2:
                    return RINGING;
                case 3:
                    return ACCEPT;
                case 4:
                    return BUSY;
                case 5:
                    return CANCEL;
                case 6:
                    return REFUSE;
                case 7:
                    return HANGUP;
                default:
                    return null;
            }
        }

        public final int getNumber() {
            return this.number;
        }
    }

    /**
     * AUDIO (1) is the default media type in both MediaConfig and CallInvite, so an unset media
     * type reads as AUDIO.
     */
    public enum MediaType2 implements Internal.EnumLite {
        AUDIO(0, 1),
        VIDEO(1, 2);
        private static Internal.EnumLiteMap<MediaType2> valueMap = new Internal.EnumLiteMap<MediaType2>() {
            public MediaType2 findValueByNumber(int number) {
                return MediaType2.forNumber(number);
            }
        };
        private final int number;

        private MediaType2(int index, int value) {
            this.number = value;
        }

        /**
         * Returns null for anything but 1 or 2; both parsers that read this enum treat null as
         * "not present".
         */
        public static MediaType2 forNumber(int value) {
            switch (value) {
                case 1:
                    return AUDIO;
                case 2:
                    return VIDEO;
                default:
                    return null;
            }
        }

        public final int getNumber() {
            return this.number;
        }
    }

    /**
     * Holds an optional bool in field 1 and an optional nested CallInvite in field 2; only the
     * presence bits decide what is serialized.
     */
    public static final class SwitchRequest extends GeneratedMessageLite implements SwitchRequestOrBuilder {
        /**
         * Single shared default. Merge methods compare against it by identity to skip work, and
         * the default config of a SwitchRequest points at CallInvite's own default.
         */
        private static final SwitchRequest defaultInstance = new SwitchRequest(true);
        /**
         * Presence bits: 1 marks enabled_, 2 marks config_. A field can hold a value while its bit
         * is clear, and writeTo and getSerializedSize then ignore it.
         */
        private int bits;
        private boolean enabled_;
        private CallInvite config_;
        /**
         * Memo for isInitialized: -1 means not yet checked. This message has no required fields,
         * so the only other value it ever takes is 1.
         */
        private int memoizedIsInitialized = -1;
        /**
         * Cached encoded length; -1 means not computed. The cache stays valid because the message
         * exposes no setters after buildUnchecked fills it.
         */
        private int memoizedSerializedSize = -1;

        static {
            // Runs after defaultInstance is constructed and gives it real defaults. Reading
            // CallInvite.getDefaultInstance here makes CallInvite initialize first.
            defaultInstance.initFields();
        }

        public MessageLite getDefaultInstanceForType() {
            return getDefaultInstanceCopy();
        }

        public MessageLite.Builder newBuilderForType() {
            return createBuilder();
        }

        public MessageLite.Builder toBuilder() {
            return toBuilderCopy();
        }

        /**
         * Leaves every field at its Java default. Only the shared instance goes through this
         * constructor, and the static block then fills it.
         */
        private SwitchRequest(boolean isDefault) {
        }

        public static SwitchRequest getDefaultInstance() {
            return defaultInstance;
        }

        public SwitchRequest getDefaultInstanceCopy() {
            return defaultInstance;
        }

        /**
         * Field values are not taken here; buildUnchecked assigns them right after this
         * constructor returns.
         */
        private SwitchRequest(SwitchRequestBuilder builder) {
            super(builder);
        }

        public boolean hasEnabled() {
            return (this.bits & 1) == 1;
        }

        /**
         * Returns false both for an explicit false and for an unset field; hasEnabled tells the
         * two apart.
         */
        public boolean getEnabled() {
            return this.enabled_;
        }

        public boolean hasConfig() {
            return (this.bits & 2) == 2;
        }

        /**
         * On a built message with no config this returns the builder's starting value,
         * CallInvite's default instance, never null.
         */
        public CallInvite getConfig() {
            return this.config_;
        }

        private void initFields() {
            this.enabled_ = false;
            this.config_ = CallInvite.getDefaultInstance();
        }

        /**
         * The first call stores 1 and later calls read the memo. Because nothing stores any other
         * value, the result is always true.
         */
        public final boolean isInitialized() {
            boolean b = true;
            int isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                if (isInitialized != 1) {
                    b = false;
                }
                return b;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // Filling the size cache first means the nested config's size is also computed, which
            // writeMessage needs for its length prefix.
            getSerializedSize();
            // Field 1 goes out as tag 8 (field 1, varint) followed by one byte for the boolean.
            if ((this.bits & 1) == 1) {
                output.writeBool(1, this.enabled_);
            }
            if ((this.bits & 2) == 2) {
                output.writeMessage(2, this.config_);
            }
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bits & 1) == 1) {
                // Example: with enabled present the bool costs 2 bytes (tag plus value). A present
                // config whose own size is 5 adds 1 tag byte, 1 length byte and 5 bytes, 9 bytes
                // in all.
                size = 0 + CodedOutputStream.computeBoolSize(1, this.enabled_);
            }
            if ((this.bits & 2) == 2) {
                size += CodedOutputStream.computeMessageSize(2, this.config_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            // Java serialization writes whatever object this returns in place of this one; the
            // choice is left entirely to GeneratedMessageLite.
            return super.writeReplace();
        }

        public static SwitchRequestBuilder newBuilder() {
            return SwitchRequestBuilder.create();
        }

        public SwitchRequestBuilder createBuilder() {
            return newBuilder();
        }

        /**
         * Produces a fresh builder holding every field that is present in input; toBuilderCopy and
         * toBuilder both go through here.
         */
        public static SwitchRequestBuilder createBuilderFrom(SwitchRequest input) {
            return newBuilder().mergeFromSwitchRequest(input);
        }

        public SwitchRequestBuilder toBuilderCopy() {
            return createBuilderFrom(this);
        }

        /**
         * Its presence bits use the same layout as the message, 1 for enabled and 2 for config, so
         * buildUnchecked copies them unchanged.
         */
        public static final class SwitchRequestBuilder extends Builder<SwitchRequest, SwitchRequestBuilder> implements SwitchRequestOrBuilder {
            private int bits;
            private boolean enabled_;
            /**
             * Starting value; building without ever setting a config yields CallInvite's default
             * instance in the message.
             */
            private CallInvite config_ = CallInvite.getDefaultInstance();

            /**
             * Same as buildUnchecked. build adds an isInitialized check that cannot fail for this
             * message.
             */
            public MessageLite buildPartial() {
                return buildUnchecked();
            }

            public SwitchRequestBuilder mergeFrom(SwitchRequest lite) {
                return mergeFromSwitchRequest((SwitchRequest) lite);
            }

            /**
             * initFields is empty because the field initializers already hold the defaults.
             */
            private SwitchRequestBuilder() {
                initFields();
            }

            private static SwitchRequestBuilder create() {
                return new SwitchRequestBuilder();
            }

            @Override
            public SwitchRequestBuilder clear() {
                // Each value is reset and its presence bit cleared: &= -2 clears bit 1 (the
                // complement of 1) and &= -3 clears bit 2.
                super.clear();
                this.enabled_ = false;
                this.bits &= -2;
                this.config_ = CallInvite.getDefaultInstance();
                this.bits &= -3;
                return this;
            }

            @Override
            public SwitchRequestBuilder clone() {
                // The copy goes through buildUnchecked and a fresh builder, so the clone holds the
                // same CallInvite reference rather than a deep copy. Because messages expose no
                // setters, sharing the reference does not let one side change the other.
                return create().mergeFromSwitchRequest(buildUnchecked());
            }

            @Override
            public SwitchRequest getDefaultInstanceForType() {
                return SwitchRequest.getDefaultInstance();
            }

            /**
             * The exception branch is only reached if isInitialized returns false, which this
             * message never does.
             */
            public SwitchRequest build() {
                SwitchRequest result = buildUnchecked();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            /**
             * Values are copied whether or not they are set; only the bits decide presence, so
             * unset fields read back as the builder's starting values.
             */
            public SwitchRequest buildUnchecked() {
                SwitchRequest result = new SwitchRequest(this);
                int from_bitField0_ = this.bits;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 1;
                }
                result.enabled_ = this.enabled_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.config_ = this.config_;
                result.bits = to_bitField0_;
                return result;
            }

            public SwitchRequestBuilder mergeFromSwitchRequest(SwitchRequest other) {
                // The identity check is only a shortcut. Any other message with nothing present
                // reaches the field checks and changes nothing either.
                if (other == SwitchRequest.getDefaultInstance()) {
                    return this;
                }
                // Only fields present in other are applied, so absent ones leave the builder's
                // current values in place.
                if (other.hasEnabled()) {
                    setEnabled(other.getEnabled());
                }
                if (other.hasConfig()) {
                    mergeConfig(other.getConfig());
                }
                return this;
            }

            @Override
            public SwitchRequestBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                // Reads tag by tag until tag 0 (end of input) or until parseUnknownField reports
                // it cannot continue; both cases return the builder as filled so far.
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        return this;
                    }
                    // Tag 8 is field 1 with varint wire type (1<<3|0) and tag 18 is field 2
                    // length-delimited (2<<3|2). Any other tag, including field 1 with a wrong
                    // wire type, goes to parseUnknownField.
                    if (tag != 8) {
                        if (tag != 18) {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                        } else {
                            // The existing config seeds the sub-builder, so a second occurrence of
                            // field 2 overrides only the fields it carries and keeps the rest.
                            CallInvite.CallInviteBuilder subBuilder = CallInvite.newBuilder();
                            if (hasConfig()) {
                                subBuilder.mergeFromCallInvite(getConfig());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            // setConfig is used instead of mergeConfig because the sub-builder
                            // already holds the merged result.
                            setConfig(subBuilder.buildUnchecked());
                        }
                    } else {
                        this.bits |= 1;
                        this.enabled_ = input.readBool();
                    }
                }
            }

            public SwitchRequestBuilder setEnabled(boolean value) {
                this.bits |= 1;
                this.enabled_ = value;
                return this;
            }

            public boolean hasConfig() {
                return (this.bits & 2) == 2;
            }

            public CallInvite getConfig() {
                return this.config_;
            }

            /**
             * Null throws a NullPointerException before any state changes. Unlike mergeConfig,
             * this replaces the whole config.
             */
            public SwitchRequestBuilder setConfig(CallInvite value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.config_ = value;
                this.bits |= 2;
                return this;
            }

            // Merges into an already set config, otherwise replaces it
            public SwitchRequestBuilder mergeConfig(CallInvite value) {
                // The config also counts as unset when it is the shared default, even with bit 2
                // on; for example, setConfig(default) followed by mergeConfig(x) stores x itself
                // without copying.
                if ((this.bits & 2) != 2 || this.config_ == CallInvite.getDefaultInstance()) {
                    this.config_ = value;
                } else {
                    // Builds a new CallInvite from the current one plus value, so the previously
                    // stored object is left unchanged.
                    this.config_ = CallInvite.createBuilderFrom(this.config_).mergeFromCallInvite(value).buildUnchecked();
                }
                this.bits |= 2;
                return this;
            }

            private void initFields() {
            }

            /**
             * The builder has no required fields either, so this check never fails.
             */
            public final boolean isInitialized() {
                return true;
            }
        }
    }

    /**
     * Holds an optional uint64 timestamp in field 1 and a repeated MemberInfo list in field 2.
     * Only the timestamp has a presence bit; the list counts as present whenever it is non-empty.
     */
    public static final class MemberListPacket extends GeneratedMessageLite implements MemberListPacketOrBuilder {
        private static final MemberListPacket defaultInstance = new MemberListPacket(true);
        private int bits;
        /**
         * Empty on the default instance. On built messages it is the builder's list, wrapped
         * unmodifiable if the builder had made its own copy.
         */
        private List<MemberInfo> members_;
        private int memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private long timestamp_;

        static {
            defaultInstance.initFields();
        }

        public MessageLite getDefaultInstanceForType() {
            return getDefaultInstanceCopy();
        }

        public MessageLite.Builder newBuilderForType() {
            return createBuilder();
        }

        public MessageLite.Builder toBuilder() {
            return toBuilderCopy();
        }

        private MemberListPacket(boolean isDefault) {
        }

        public static MemberListPacket getDefaultInstance() {
            return defaultInstance;
        }

        public MemberListPacket getDefaultInstanceCopy() {
            return defaultInstance;
        }

        private MemberListPacket(MemberListPacketBuilder builder) {
            super(builder);
        }

        public boolean hasTimestamp() {
            return (this.bits & 1) == 1;
        }

        public long getTimestamp() {
            return this.timestamp_;
        }

        /**
         * Returns the stored list itself without copying it.
         */
        public List<MemberInfo> getMembersList() {
            return this.members_;
        }

        private void initFields() {
            this.timestamp_ = 0;
            this.members_ = Collections.emptyList();
        }

        public final boolean isInitialized() {
            boolean b = true;
            int isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                if (isInitialized != 1) {
                    b = false;
                }
                return b;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bits & 1) == 1) {
                // writeUInt64 encodes the long as unsigned, so a negative timestamp takes the full
                // 10 varint bytes.
                output.writeUInt64(1, this.timestamp_);
            }
            // Each member is written as a separate tag-18 entry in list order; an empty list
            // writes nothing.
            for (int i = 0; i < this.members_.size(); i++) {
                output.writeMessage(2, this.members_.get(i));
            }
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bits & 1) == 1) {
                size = 0 + CodedOutputStream.computeUInt64Size(1, this.timestamp_);
            }
            // Example: timestamp 1000 costs 1 tag byte plus 2 varint bytes, 3 in all. Two members
            // of size 4 each cost 1+1+4 = 6 apiece, so the total is 15.
            for (int i = 0; i < this.members_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(2, this.members_.get(i));
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static MemberListPacketBuilder newBuilder() {
            return MemberListPacketBuilder.create();
        }

        public MemberListPacketBuilder createBuilder() {
            return newBuilder();
        }

        public static MemberListPacketBuilder createBuilderFrom(MemberListPacket input) {
            return newBuilder().mergeFromMemberListPacket(input);
        }

        public MemberListPacketBuilder toBuilderCopy() {
            return createBuilderFrom(this);
        }

        /**
         * Here bit 2 means "members_ is a private ArrayList this builder may change", not
         * presence; the message's bits never carry bit 2.
         */
        public static final class MemberListPacketBuilder extends Builder<MemberListPacket, MemberListPacketBuilder> implements MemberListPacketOrBuilder {
            private int bits;
            /**
             * Starts as the shared immutable empty list, and the first add replaces it with a
             * copy.
             */
            private List<MemberInfo> members_ = Collections.emptyList();
            private long timestamp_;

            public MessageLite buildPartial() {
                return buildUnchecked();
            }

            public MemberListPacketBuilder mergeFrom(MemberListPacket lite) {
                return mergeFromMemberListPacket((MemberListPacket) lite);
            }

            private MemberListPacketBuilder() {
                initFields();
            }

            private static MemberListPacketBuilder create() {
                return new MemberListPacketBuilder();
            }

            @Override
            public MemberListPacketBuilder clear() {
                super.clear();
                this.timestamp_ = 0;
                // Besides clearing the timestamp, this resets the list to the shared empty one and
                // drops ownership so the next add copies again.
                this.bits &= -2;
                this.members_ = Collections.emptyList();
                this.bits &= -3;
                return this;
            }

            @Override
            public MemberListPacketBuilder clone() {
                // buildUnchecked wraps the builder's list and drops its ownership. Afterwards both
                // this builder and the clone copy before adding, so neither sees the other's later
                // additions.
                return create().mergeFromMemberListPacket(buildUnchecked());
            }

            @Override
            public MemberListPacket getDefaultInstanceForType() {
                return MemberListPacket.getDefaultInstance();
            }

            public MemberListPacket build() {
                MemberListPacket result = buildUnchecked();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            public MemberListPacket buildUnchecked() {
                MemberListPacket result = new MemberListPacket(this);
                int from_bitField0_ = this.bits;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 1;
                }
                result.timestamp_ = this.timestamp_;
                // When the builder owns its list, it hands the message an unmodifiable view.
                // Clearing bit 2 makes the next builder add copy first, so the message's list
                // stops changing.
                if ((this.bits & 2) == 2) {
                    this.members_ = Collections.unmodifiableList(this.members_);
                    this.bits &= -3;
                }
                result.members_ = this.members_;
                // Only the timestamp bit moves to the message; the list ownership bit belongs to
                // the builder alone.
                result.bits = to_bitField0_;
                return result;
            }

            public MemberListPacketBuilder mergeFromMemberListPacket(MemberListPacket other) {
                if (other == MemberListPacket.getDefaultInstance()) {
                    return this;
                }
                if (other.hasTimestamp()) {
                    setTimestamp(other.getTimestamp());
                }
                // An empty list in other adds nothing. If this builder's list is empty it adopts
                // other's list and clears ownership, so the list is copied before any later
                // change. Otherwise it appends: [a] merged with [b, c] gives [a, b, c].
                if (!other.members_.isEmpty()) {
                    if (this.members_.isEmpty()) {
                        this.members_ = other.members_;
                        this.bits &= -3;
                    } else {
                        ensureMembersMutable();
                        this.members_.addAll(other.members_);
                    }
                }
                return this;
            }

            @Override
            public MemberListPacketBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        return this;
                    }
                    if (tag != 8) {
                        if (tag != 18) {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                        } else {
                            // Each tag-18 entry is parsed into its own MemberInfo and appended, so
                            // members keep the order in which they appear on the wire.
                            MemberInfo.MemberInfoBuilder subBuilder = MemberInfo.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            addMembers(subBuilder.buildUnchecked());
                        }
                    } else {
                        this.bits |= 1;
                        this.timestamp_ = input.readUInt64();
                    }
                }
            }

            public MemberListPacketBuilder setTimestamp(long value) {
                this.bits |= 1;
                this.timestamp_ = value;
                return this;
            }

            /**
             * Copy-on-write: the list is copied only while the builder does not own it, which
             * happens at most once between builds.
             */
            private void ensureMembersMutable() {
                if ((this.bits & 2) != 2) {
                    this.members_ = new ArrayList<>(this.members_);
                    this.bits |= 2;
                }
            }

            public MemberListPacketBuilder addMembers(MemberInfo value) {
                // Null throws before the list is copied, so a rejected call leaves the builder
                // unchanged.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureMembersMutable();
                this.members_.add(value);
                return this;
            }

            private void initFields() {
            }

            public final boolean isInitialized() {
                return true;
            }
        }
    }

    /**
     * Holds an optional uint64 user id in field 1 (bit 1) and an optional uint32 role in field 2
     * (bit 2); nothing here gives meaning to role values.
     */
    public static final class MemberInfo extends GeneratedMessageLite implements MemberInfoOrBuilder {
        private static final MemberInfo defaultInstance = new MemberInfo(true);
        private int bits;
        private int memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private int role_;
        private long userId_;

        static {
            defaultInstance.initFields();
        }

        public MessageLite getDefaultInstanceForType() {
            return getDefaultInstanceCopy();
        }

        public MessageLite.Builder newBuilderForType() {
            return createBuilder();
        }

        public MessageLite.Builder toBuilder() {
            return toBuilderCopy();
        }

        private MemberInfo(boolean isDefault) {
        }

        public static MemberInfo getDefaultInstance() {
            return defaultInstance;
        }

        public MemberInfo getDefaultInstanceCopy() {
            return defaultInstance;
        }

        private MemberInfo(MemberInfoBuilder builder) {
            super(builder);
        }

        public boolean hasUserId() {
            return (this.bits & 1) == 1;
        }

        public long getUserId() {
            return this.userId_;
        }

        public boolean hasRole() {
            return (this.bits & 2) == 2;
        }

        /**
         * Reads 0 when the role is unset, the same as an explicit 0; hasRole tells the two apart.
         */
        public int getRole() {
            return this.role_;
        }

        private void initFields() {
            this.userId_ = 0;
            this.role_ = 0;
        }

        public final boolean isInitialized() {
            boolean b = true;
            int isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                if (isInitialized != 1) {
                    b = false;
                }
                return b;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bits & 1) == 1) {
                output.writeUInt64(1, this.userId_);
            }
            if ((this.bits & 2) == 2) {
                // writeUInt32 treats the int as unsigned 32-bit, so a negative role takes 5 varint
                // bytes while role 3 takes one.
                output.writeUInt32(2, this.role_);
            }
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bits & 1) == 1) {
                size = 0 + CodedOutputStream.computeUInt64Size(1, this.userId_);
            }
            if ((this.bits & 2) == 2) {
                // Example: userId 10001 needs 2 varint bytes plus a tag, 3 in all; role 2 needs 1
                // plus a tag, 2; the total is 5.
                size += CodedOutputStream.computeUInt32Size(2, this.role_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static MemberInfoBuilder newBuilder() {
            return MemberInfoBuilder.create();
        }

        public MemberInfoBuilder createBuilder() {
            return newBuilder();
        }

        public static MemberInfoBuilder createBuilderFrom(MemberInfo input) {
            return newBuilder().mergeFromMemberInfo(input);
        }

        public MemberInfoBuilder toBuilderCopy() {
            return createBuilderFrom(this);
        }

        /**
         * The bit layout matches the message (1 userId, 2 role), so buildUnchecked copies both
         * bits directly.
         */
        public static final class MemberInfoBuilder extends Builder<MemberInfo, MemberInfoBuilder> implements MemberInfoOrBuilder {
            private int bits;
            private int role_;
            private long userId_;

            public MessageLite buildPartial() {
                return buildUnchecked();
            }

            public MemberInfoBuilder mergeFrom(MemberInfo lite) {
                return mergeFromMemberInfo((MemberInfo) lite);
            }

            private MemberInfoBuilder() {
                initFields();
            }

            private static MemberInfoBuilder create() {
                return new MemberInfoBuilder();
            }

            @Override
            public MemberInfoBuilder clear() {
                super.clear();
                // &= -2 and &= -3 clear the userId and role bits after their values are zeroed.
                this.userId_ = 0;
                this.bits &= -2;
                this.role_ = 0;
                this.bits &= -3;
                return this;
            }

            @Override
            public MemberInfoBuilder clone() {
                return create().mergeFromMemberInfo(buildUnchecked());
            }

            @Override
            public MemberInfo getDefaultInstanceForType() {
                return MemberInfo.getDefaultInstance();
            }

            public MemberInfo build() {
                MemberInfo result = buildUnchecked();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            public MemberInfo buildUnchecked() {
                MemberInfo result = new MemberInfo(this);
                int from_bitField0_ = this.bits;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 1;
                }
                result.userId_ = this.userId_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.role_ = this.role_;
                result.bits = to_bitField0_;
                return result;
            }

            /**
             * Only present fields overwrite, so merging a member that has only a role keeps this
             * builder's userId.
             */
            public MemberInfoBuilder mergeFromMemberInfo(MemberInfo other) {
                if (other == MemberInfo.getDefaultInstance()) {
                    return this;
                }
                if (other.hasUserId()) {
                    setUserId(other.getUserId());
                }
                if (other.hasRole()) {
                    setRole(other.getRole());
                }
                return this;
            }

            @Override
            public MemberInfoBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        return this;
                    }
                    // Tag 8 is field 1 and tag 16 is field 2, both varints. A repeated field
                    // overwrites the earlier value rather than combining with it.
                    if (tag != 8) {
                        if (tag != 16) {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                        } else {
                            this.bits |= 2;
                            this.role_ = input.readUInt32();
                        }
                    } else {
                        this.bits |= 1;
                        this.userId_ = input.readUInt64();
                    }
                }
            }

            public MemberInfoBuilder setUserId(long value) {
                this.bits |= 1;
                this.userId_ = value;
                return this;
            }

            public MemberInfoBuilder setRole(int value) {
                this.bits |= 2;
                this.role_ = value;
                return this;
            }

            private void initFields() {
            }

            public final boolean isInitialized() {
                return true;
            }
        }
    }

    /**
     * Holds three independent optional scalars: startTime (field 1, uint64, bit 1), duration
     * (field 2, uint32, bit 2) and endTime (field 3, uint64, bit 4). Nothing here derives duration
     * from the two times.
     */
    public static final class TimeStats extends GeneratedMessageLite implements TimeStatsOrBuilder {
        private static final TimeStats defaultInstance = new TimeStats(true);
        private int bits;
        private int duration_;
        private long endTime_;
        private int memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private long startTime_;

        static {
            defaultInstance.initFields();
        }

        public MessageLite getDefaultInstanceForType() {
            return getDefaultInstanceCopy();
        }

        public MessageLite.Builder newBuilderForType() {
            return createBuilder();
        }

        public MessageLite.Builder toBuilder() {
            return toBuilderCopy();
        }

        private TimeStats(boolean isDefault) {
        }

        public static TimeStats getDefaultInstance() {
            return defaultInstance;
        }

        public TimeStats getDefaultInstanceCopy() {
            return defaultInstance;
        }

        private TimeStats(TimeStatsBuilder builder) {
            super(builder);
        }

        public boolean hasStartTime() {
            return (this.bits & 1) == 1;
        }

        public long getStartTime() {
            return this.startTime_;
        }

        public boolean hasDuration() {
            return (this.bits & 2) == 2;
        }

        /**
         * Returns 0 when unset; hasDuration is needed to tell that apart from an explicit zero
         * duration.
         */
        public int getDuration() {
            return this.duration_;
        }

        public boolean hasEndTime() {
            return (this.bits & 4) == 4;
        }

        public long getEndTime() {
            return this.endTime_;
        }

        private void initFields() {
            this.startTime_ = 0;
            this.duration_ = 0;
            this.endTime_ = 0;
        }

        public final boolean isInitialized() {
            boolean b = true;
            int isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                if (isInitialized != 1) {
                    b = false;
                }
                return b;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            // Presence, not value, decides output, so an explicitly set startTime of 0 is still
            // written as 2 bytes.
            if ((this.bits & 1) == 1) {
                output.writeUInt64(1, this.startTime_);
            }
            if ((this.bits & 2) == 2) {
                output.writeUInt32(2, this.duration_);
            }
            if ((this.bits & 4) == 4) {
                output.writeUInt64(3, this.endTime_);
            }
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bits & 1) == 1) {
                size = 0 + CodedOutputStream.computeUInt64Size(1, this.startTime_);
            }
            if ((this.bits & 2) == 2) {
                size += CodedOutputStream.computeUInt32Size(2, this.duration_);
            }
            // Example: startTime 0 (2 bytes), duration 60 (2 bytes) and endTime 300 (1 tag plus 2
            // varint bytes, 3) give 7 bytes.
            if ((this.bits & 4) == 4) {
                size += CodedOutputStream.computeUInt64Size(3, this.endTime_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static TimeStatsBuilder newBuilder() {
            return TimeStatsBuilder.create();
        }

        public TimeStatsBuilder createBuilder() {
            return newBuilder();
        }

        public static TimeStatsBuilder createBuilderFrom(TimeStats input) {
            return newBuilder().mergeFromTimeStats(input);
        }

        public TimeStatsBuilder toBuilderCopy() {
            return createBuilderFrom(this);
        }

        public static final class TimeStatsBuilder extends Builder<TimeStats, TimeStatsBuilder> implements TimeStatsOrBuilder {
            private int bits;
            private int duration_;
            private long endTime_;
            private long startTime_;

            public MessageLite buildPartial() {
                return buildUnchecked();
            }

            public TimeStatsBuilder mergeFrom(TimeStats lite) {
                return mergeFromTimeStats((TimeStats) lite);
            }

            private TimeStatsBuilder() {
                initFields();
            }

            private static TimeStatsBuilder create() {
                return new TimeStatsBuilder();
            }

            @Override
            public TimeStatsBuilder clear() {
                super.clear();
                this.startTime_ = 0;
                // The masks -2, -3 and -5 clear bits 1, 2 and 4 in turn, matching the three
                // setters.
                this.bits &= -2;
                this.duration_ = 0;
                this.bits &= -3;
                this.endTime_ = 0;
                this.bits &= -5;
                return this;
            }

            @Override
            public TimeStatsBuilder clone() {
                return create().mergeFromTimeStats(buildUnchecked());
            }

            @Override
            public TimeStats getDefaultInstanceForType() {
                return TimeStats.getDefaultInstance();
            }

            public TimeStats build() {
                TimeStats result = buildUnchecked();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            public TimeStats buildUnchecked() {
                TimeStats result = new TimeStats(this);
                // The bits map one-to-one from builder to message; each value is copied even when
                // its bit is clear.
                int from_bitField0_ = this.bits;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 1;
                }
                result.startTime_ = this.startTime_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.duration_ = this.duration_;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.endTime_ = this.endTime_;
                result.bits = to_bitField0_;
                return result;
            }

            public TimeStatsBuilder mergeFromTimeStats(TimeStats other) {
                if (other == TimeStats.getDefaultInstance()) {
                    return this;
                }
                if (other.hasStartTime()) {
                    setStartTime(other.getStartTime());
                }
                if (other.hasDuration()) {
                    setDuration(other.getDuration());
                }
                if (other.hasEndTime()) {
                    setEndTime(other.getEndTime());
                }
                return this;
            }

            @Override
            public TimeStatsBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        return this;
                    }
                    // Tags 8, 16 and 24 are fields 1, 2 and 3 as varints. A later occurrence of a
                    // field replaces the earlier one.
                    if (tag != 8) {
                        if (tag != 16) {
                            if (tag != 24) {
                                if (!parseUnknownField(input, extensionRegistry, tag)) {
                                    return this;
                                }
                            } else {
                                this.bits |= 4;
                                this.endTime_ = input.readUInt64();
                            }
                        } else {
                            this.bits |= 2;
                            this.duration_ = input.readUInt32();
                        }
                    } else {
                        this.bits |= 1;
                        this.startTime_ = input.readUInt64();
                    }
                }
            }

            public TimeStatsBuilder setStartTime(long value) {
                this.bits |= 1;
                this.startTime_ = value;
                return this;
            }

            public TimeStatsBuilder setDuration(int value) {
                this.bits |= 2;
                this.duration_ = value;
                return this;
            }

            public TimeStatsBuilder setEndTime(long value) {
                this.bits |= 4;
                this.endTime_ = value;
                return this;
            }

            private void initFields() {
            }

            public final boolean isInitialized() {
                return true;
            }
        }
    }

    /**
     * Holds mediaType (field 1, enum, bit 1), bitrate (field 2, uint64, bit 2), frameRate (field
     * 3, uint32, bit 4) and quality (field 4, enum, bit 8). Unset fields read as AUDIO, 0, 0 and
     * SD.
     */
    public static final class MediaConfig extends GeneratedMessageLite implements MediaConfigOrBuilder {
        private static final MediaConfig defaultInstance = new MediaConfig(true);
        private int bits;
        private long bitrate_;
        private int frameRate_;
        private MediaType2 mediaType_;
        private int memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private VideoQuality quality_;

        static {
            defaultInstance.initFields();
        }

        public MessageLite getDefaultInstanceForType() {
            return getDefaultInstanceCopy();
        }

        public MessageLite.Builder newBuilderForType() {
            return createBuilder();
        }

        public MessageLite.Builder toBuilder() {
            return toBuilderCopy();
        }

        private MediaConfig(boolean isDefault) {
        }

        public static MediaConfig getDefaultInstance() {
            return defaultInstance;
        }

        public MediaConfig getDefaultInstanceCopy() {
            return defaultInstance;
        }

        private MediaConfig(MediaConfigBuilder builder) {
            super(builder);
        }

        public boolean hasMediaType() {
            return (this.bits & 1) == 1;
        }

        public MediaType2 getMediaType() {
            return this.mediaType_;
        }

        public boolean hasBitrate() {
            return (this.bits & 2) == 2;
        }

        public long getBitrate() {
            return this.bitrate_;
        }

        public boolean hasFrameRate() {
            return (this.bits & 4) == 4;
        }

        public int getFrameRate() {
            return this.frameRate_;
        }

        public boolean hasQuality() {
            return (this.bits & 8) == 8;
        }

        /**
         * An unset quality reads SD, the same as an explicit SD; only hasQuality tells them apart.
         */
        public VideoQuality getQuality() {
            return this.quality_;
        }

        private void initFields() {
            this.mediaType_ = MediaType2.AUDIO;
            this.bitrate_ = 0;
            this.frameRate_ = 0;
            this.quality_ = VideoQuality.SD;
        }

        public final boolean isInitialized() {
            boolean b = true;
            int isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                if (isInitialized != 1) {
                    b = false;
                }
                return b;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bits & 1) == 1) {
                // Enums are written as their wire numbers, so VIDEO goes out as 2 and HDP as 3.
                output.writeEnum(1, this.mediaType_.getNumber());
            }
            if ((this.bits & 2) == 2) {
                output.writeUInt64(2, this.bitrate_);
            }
            if ((this.bits & 4) == 4) {
                output.writeUInt32(3, this.frameRate_);
            }
            if ((this.bits & 8) == 8) {
                output.writeEnum(4, this.quality_.getNumber());
            }
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bits & 1) == 1) {
                size = 0 + CodedOutputStream.computeEnumSize(1, this.mediaType_.getNumber());
            }
            if ((this.bits & 2) == 2) {
                size += CodedOutputStream.computeUInt64Size(2, this.bitrate_);
            }
            if ((this.bits & 4) == 4) {
                size += CodedOutputStream.computeUInt32Size(3, this.frameRate_);
            }
            if ((this.bits & 8) == 8) {
                // Example: mediaType VIDEO and quality HD present, the others absent: 2 bytes
                // each, 4 bytes in total.
                size += CodedOutputStream.computeEnumSize(4, this.quality_.getNumber());
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static MediaConfigBuilder newBuilder() {
            return MediaConfigBuilder.create();
        }

        public MediaConfigBuilder createBuilder() {
            return newBuilder();
        }

        public static MediaConfigBuilder createBuilderFrom(MediaConfig input) {
            return newBuilder().mergeFromMediaConfig(input);
        }

        public MediaConfigBuilder toBuilderCopy() {
            return createBuilderFrom(this);
        }

        public static final class MediaConfigBuilder extends Builder<MediaConfig, MediaConfigBuilder> implements MediaConfigOrBuilder {
            private int bits;
            private long bitrate_;
            private int frameRate_;
            private MediaType2 mediaType_ = MediaType2.AUDIO;
            /**
             * These starting values match initFields, so a built message with unset enums reads
             * the same defaults as the shared default instance.
             */
            private VideoQuality quality_ = VideoQuality.SD;

            public MessageLite buildPartial() {
                return buildUnchecked();
            }

            public MediaConfigBuilder mergeFrom(MediaConfig lite) {
                return mergeFromMediaConfig((MediaConfig) lite);
            }

            private MediaConfigBuilder() {
                initFields();
            }

            private static MediaConfigBuilder create() {
                return new MediaConfigBuilder();
            }

            @Override
            public MediaConfigBuilder clear() {
                super.clear();
                this.mediaType_ = MediaType2.AUDIO;
                this.bits &= -2;
                this.bitrate_ = 0;
                this.bits &= -3;
                this.frameRate_ = 0;
                this.bits &= -5;
                this.quality_ = VideoQuality.SD;
                // -9 clears bit 8, the quality bit, completing the four resets (bits 1, 2, 4, 8).
                this.bits &= -9;
                return this;
            }

            @Override
            public MediaConfigBuilder clone() {
                return create().mergeFromMediaConfig(buildUnchecked());
            }

            @Override
            public MediaConfig getDefaultInstanceForType() {
                return MediaConfig.getDefaultInstance();
            }

            public MediaConfig build() {
                MediaConfig result = buildUnchecked();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            public MediaConfig buildUnchecked() {
                MediaConfig result = new MediaConfig(this);
                int from_bitField0_ = this.bits;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 1;
                }
                result.mediaType_ = this.mediaType_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.bitrate_ = this.bitrate_;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.frameRate_ = this.frameRate_;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }
                result.quality_ = this.quality_;
                result.bits = to_bitField0_;
                return result;
            }

            public MediaConfigBuilder mergeFromMediaConfig(MediaConfig other) {
                if (other == MediaConfig.getDefaultInstance()) {
                    return this;
                }
                if (other.hasMediaType()) {
                    setMediaType(other.getMediaType());
                }
                if (other.hasBitrate()) {
                    setBitrate(other.getBitrate());
                }
                if (other.hasFrameRate()) {
                    setFrameRate(other.getFrameRate());
                }
                if (other.hasQuality()) {
                    setQuality(other.getQuality());
                }
                return this;
            }

            @Override
            public MediaConfigBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    // Tags 8, 16, 24 and 32 are fields 1 to 4 as varints. Putting default before
                    // the cases does not change matching, since Java selects the case by value.
                    switch (tag) {
                        case 0:
                            return this;
                        default:
                            if (parseUnknownField(input, extensionRegistry, tag)) {
                                break;
                            }
                            return this;
                        case 8:
                            // unknown enum numbers are skipped
                            MediaType2 value = MediaType2.forNumber(input.readEnum());
                            if (value != null) {
                                this.bits |= 1;
                                this.mediaType_ = value;
                                break;
                            }
                            break;
                        case 16:
                            this.bits |= 2;
                            this.bitrate_ = input.readUInt64();
                            break;
                        case 24:
                            this.bits |= 4;
                            this.frameRate_ = input.readUInt32();
                            break;
                        case 32:
                            // Handled like field 1: a number such as 4 is read and dropped,
                            // leaving any earlier valid quality and bit 8 as they were.
                            VideoQuality value2 = VideoQuality.forNumber(input.readEnum());
                            if (value2 != null) {
                                this.bits |= 8;
                                this.quality_ = value2;
                                break;
                            }
                            break;
                    }
                }
            }

            public MediaConfigBuilder setMediaType(MediaType2 value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bits |= 1;
                this.mediaType_ = value;
                return this;
            }

            public MediaConfigBuilder setBitrate(long value) {
                this.bits |= 2;
                this.bitrate_ = value;
                return this;
            }

            public MediaConfigBuilder setFrameRate(int value) {
                this.bits |= 4;
                this.frameRate_ = value;
                return this;
            }

            /**
             * Null throws before bit 8 is set, so a rejected call leaves presence unchanged.
             */
            public MediaConfigBuilder setQuality(VideoQuality value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bits |= 8;
                this.quality_ = value;
                return this;
            }

            private void initFields() {
            }

            public final boolean isInitialized() {
                return true;
            }
        }
    }

    /**
     * Holds sessionId (field 1, uint64), invited and joined user ids (repeated uint64 fields 2 and
     * 3), mediaType (field 4), action (field 5), extra bytes (field 6) and timeout (field 7,
     * uint64). The message's presence bits are 1, 2, 4, 8 and 16 for sessionId, mediaType, action,
     * extra and timeout; the two lists have none.
     */
    public static final class CallInvite extends GeneratedMessageLite implements CallInviteOrBuilder {
        private static final CallInvite defaultInstance = new CallInvite(true);
        private CallAction action_;
        private int bits;
        /**
         * Opaque payload carried as-is; nothing in this class reads its contents.
         */
        private ByteString extra_;
        private List<Long> invitedUserIds_;
        private List<Long> joinedUserIds_;
        private MediaType2 mediaType_;
        private int memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private long sessionId_;
        private long timeout_;

        static {
            defaultInstance.initFields();
        }

        public MessageLite getDefaultInstanceForType() {
            return getDefaultInstanceCopy();
        }

        public MessageLite.Builder newBuilderForType() {
            return createBuilder();
        }

        public MessageLite.Builder toBuilder() {
            return toBuilderCopy();
        }

        private CallInvite(boolean isDefault) {
        }

        public static CallInvite getDefaultInstance() {
            return defaultInstance;
        }

        public CallInvite getDefaultInstanceCopy() {
            return defaultInstance;
        }

        private CallInvite(CallInviteBuilder builder) {
            super(builder);
        }

        public boolean hasSessionId() {
            return (this.bits & 1) == 1;
        }

        public long getSessionId() {
            return this.sessionId_;
        }

        /**
         * Returns the stored list without copying it; for built messages this is an unmodifiable
         * view when the builder owned the list.
         */
        public List<Long> getInvitedUserIdsList() {
            return this.invitedUserIds_;
        }

        public List<Long> getJoinedUserIdsList() {
            return this.joinedUserIds_;
        }

        public boolean hasMediaType() {
            return (this.bits & 2) == 2;
        }

        public MediaType2 getMediaType() {
            return this.mediaType_;
        }

        public boolean hasAction() {
            return (this.bits & 4) == 4;
        }

        public CallAction getAction() {
            return this.action_;
        }

        public boolean hasExtra() {
            return (this.bits & 8) == 8;
        }

        public ByteString getExtra() {
            return this.extra_;
        }

        public boolean hasTimeout() {
            return (this.bits & 16) == 16;
        }

        public long getTimeout() {
            return this.timeout_;
        }

        private void initFields() {
            this.sessionId_ = 0;
            this.invitedUserIds_ = Collections.emptyList();
            this.joinedUserIds_ = Collections.emptyList();
            this.mediaType_ = MediaType2.AUDIO;
            this.action_ = CallAction.INVITE;
            // Defaults: with nothing set, action reads INVITE, mediaType AUDIO and extra the empty
            // ByteString.
            this.extra_ = ByteString.EMPTY;
            this.timeout_ = 0;
        }

        public final boolean isInitialized() {
            boolean b = true;
            int isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                if (isInitialized != 1) {
                    b = false;
                }
                return b;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bits & 1) == 1) {
                output.writeUInt64(1, this.sessionId_);
            }
            for (int i = 0; i < this.invitedUserIds_.size(); i++) {
                // Ids are written unpacked, each with its own tag 16; the parser accepts both this
                // form and the packed tag-18 form.
                output.writeUInt64(2, this.invitedUserIds_.get(i).longValue());
            }
            for (int i2 = 0; i2 < this.joinedUserIds_.size(); i2++) {
                output.writeUInt64(3, this.joinedUserIds_.get(i2).longValue());
            }
            if ((this.bits & 2) == 2) {
                output.writeEnum(4, this.mediaType_.getNumber());
            }
            if ((this.bits & 4) == 4) {
                output.writeEnum(5, this.action_.getNumber());
            }
            if ((this.bits & 8) == 8) {
                output.writeBytes(6, this.extra_);
            }
            if ((this.bits & 16) == 16) {
                output.writeUInt64(7, this.timeout_);
            }
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bits & 1) == 1) {
                size = 0 + CodedOutputStream.computeUInt64Size(1, this.sessionId_);
            }
            // dataSize sums only the varint lengths of the values. The tag bytes are added next,
            // one per element, because tags 16 and 24 each fit in a single byte.
            int dataSize = 0;
            for (int i = 0; i < this.invitedUserIds_.size(); i++) {
                dataSize += CodedOutputStream.computeUInt64SizeNoTag(this.invitedUserIds_.get(i).longValue());
            }
            // Example: invited ids [1, 300] give dataSize 1+2 = 3, plus 2 tag bytes, so 5 bytes
            // are added.
            size = (size + dataSize) + (getInvitedUserIdsList().size() * 1);
            dataSize = 0;
            for (int i2 = 0; i2 < this.joinedUserIds_.size(); i2++) {
                dataSize += CodedOutputStream.computeUInt64SizeNoTag(this.joinedUserIds_.get(i2).longValue());
            }
            size = (size + dataSize) + (getJoinedUserIdsList().size() * 1);
            if ((this.bits & 2) == 2) {
                size += CodedOutputStream.computeEnumSize(4, this.mediaType_.getNumber());
            }
            if ((this.bits & 4) == 4) {
                size += CodedOutputStream.computeEnumSize(5, this.action_.getNumber());
            }
            if ((this.bits & 8) == 8) {
                // computeBytesSize covers tag, length prefix and content; a 3-byte extra adds
                // 1+1+3 = 5.
                size += CodedOutputStream.computeBytesSize(6, this.extra_);
            }
            if ((this.bits & 16) == 16) {
                size += CodedOutputStream.computeUInt64Size(7, this.timeout_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static CallInviteBuilder newBuilder() {
            return CallInviteBuilder.create();
        }

        public CallInviteBuilder createBuilder() {
            return newBuilder();
        }

        public static CallInviteBuilder createBuilderFrom(CallInvite input) {
            return newBuilder().mergeFromCallInvite(input);
        }

        public CallInviteBuilder toBuilderCopy() {
            return createBuilderFrom(this);
        }

        /**
         * The builder's bit layout differs from the message's: 1 sessionId, 2 and 4 ownership of
         * the invited and joined lists, 8 mediaType, 16 action, 32 extra, 64 timeout.
         */
        public static final class CallInviteBuilder extends Builder<CallInvite, CallInviteBuilder> implements CallInviteOrBuilder {
            private CallAction action_ = CallAction.INVITE;
            private int bits;
            private ByteString extra_ = ByteString.EMPTY;
            private List<Long> invitedUserIds_ = Collections.emptyList();
            private List<Long> joinedUserIds_ = Collections.emptyList();
            private MediaType2 mediaType_ = MediaType2.AUDIO;
            private long sessionId_;
            private long timeout_;

            public MessageLite buildPartial() {
                return buildUnchecked();
            }

            public CallInviteBuilder mergeFrom(CallInvite lite) {
                return mergeFromCallInvite((CallInvite) lite);
            }

            private CallInviteBuilder() {
                initFields();
            }

            private static CallInviteBuilder create() {
                return new CallInviteBuilder();
            }

            @Override
            public CallInviteBuilder clear() {
                super.clear();
                this.sessionId_ = 0;
                // The masks -2 through -65 clear bits 1 to 64 in turn; resetting the list bits
                // makes the next add copy the shared empty list.
                this.bits &= -2;
                this.invitedUserIds_ = Collections.emptyList();
                this.bits &= -3;
                this.joinedUserIds_ = Collections.emptyList();
                this.bits &= -5;
                this.mediaType_ = MediaType2.AUDIO;
                this.bits &= -9;
                this.action_ = CallAction.INVITE;
                this.bits &= -17;
                this.extra_ = ByteString.EMPTY;
                this.bits &= -33;
                this.timeout_ = 0;
                this.bits &= -65;
                return this;
            }

            @Override
            public CallInviteBuilder clone() {
                // As in MemberListPacket, buildUnchecked freezes both lists first, so the original
                // and the clone each copy before their next add.
                return create().mergeFromCallInvite(buildUnchecked());
            }

            @Override
            public CallInvite getDefaultInstanceForType() {
                return CallInvite.getDefaultInstance();
            }

            public CallInvite build() {
                CallInvite result = buildUnchecked();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            public CallInvite buildUnchecked() {
                CallInvite result = new CallInvite(this);
                int from_bitField0_ = this.bits;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 1;
                }
                result.sessionId_ = this.sessionId_;
                // Ownership bits 2 and 4 never reach the message. Each owned list is wrapped and
                // handed over, and the bit is cleared so later builder adds copy first.
                if ((this.bits & 2) == 2) {
                    this.invitedUserIds_ = Collections.unmodifiableList(this.invitedUserIds_);
                    this.bits &= -3;
                }
                result.invitedUserIds_ = this.invitedUserIds_;
                if ((this.bits & 4) == 4) {
                    this.joinedUserIds_ = Collections.unmodifiableList(this.joinedUserIds_);
                    this.bits &= -5;
                }
                result.joinedUserIds_ = this.joinedUserIds_;
                // The remaining bits shift down one place: 8→2, 16→4, 32→8, 64→16. Example:
                // builder bits 1|8|16 become message bits 1|2|4 = 7.
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 2;
                }
                result.mediaType_ = this.mediaType_;
                if ((from_bitField0_ & 16) == 16) {
                    to_bitField0_ |= 4;
                }
                result.action_ = this.action_;
                if ((from_bitField0_ & 32) == 32) {
                    to_bitField0_ |= 8;
                }
                result.extra_ = this.extra_;
                if ((from_bitField0_ & 64) == 64) {
                    to_bitField0_ |= 16;
                }
                result.timeout_ = this.timeout_;
                result.bits = to_bitField0_;
                return result;
            }

            public CallInviteBuilder mergeFromCallInvite(CallInvite other) {
                if (other == CallInvite.getDefaultInstance()) {
                    return this;
                }
                if (other.hasSessionId()) {
                    setSessionId(other.getSessionId());
                }
                // Both lists follow the same adopt-or-append rule as MemberListPacket. Duplicates
                // are kept: invited [5] merged with [5, 6] gives [5, 5, 6].
                if (!other.invitedUserIds_.isEmpty()) {
                    if (this.invitedUserIds_.isEmpty()) {
                        this.invitedUserIds_ = other.invitedUserIds_;
                        this.bits &= -3;
                    } else {
                        ensureInvitedUserIdsMutable();
                        this.invitedUserIds_.addAll(other.invitedUserIds_);
                    }
                }
                if (!other.joinedUserIds_.isEmpty()) {
                    if (this.joinedUserIds_.isEmpty()) {
                        this.joinedUserIds_ = other.joinedUserIds_;
                        this.bits &= -5;
                    } else {
                        ensureJoinedUserIdsMutable();
                        this.joinedUserIds_.addAll(other.joinedUserIds_);
                    }
                }
                // Singular fields are overwritten only when present in other; absent ones leave
                // this builder's values in place.
                if (other.hasMediaType()) {
                    setMediaType(other.getMediaType());
                }
                if (other.hasAction()) {
                    setAction(other.getAction());
                }
                if (other.hasExtra()) {
                    setExtra(other.getExtra());
                }
                if (other.hasTimeout()) {
                    setTimeout(other.getTimeout());
                }
                return this;
            }

            @Override
            public CallInviteBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    // Tags: 8 sessionId, 16 and 18 invited ids (single or packed), 24 and 26
                    // joined ids, 32 mediaType, 40 action, 50 extra (6<<3|2), 56 timeout.
                    switch (tag) {
                        case 0:
                            return this;
                        default:
                            if (parseUnknownField(input, extensionRegistry, tag)) {
                                break;
                            }
                            return this;
                        case 8:
                            this.bits |= 1;
                            this.sessionId_ = input.readUInt64();
                            break;
                        case 16:
                            ensureInvitedUserIdsMutable();
                            this.invitedUserIds_.add(Long.valueOf(input.readUInt64()));
                            break;
                        case 18:
                            // packed encoding
                            int limit = input.pushLimit(input.readRawVarint32());
                            // Reads varints until the pushed length is used up, and popLimit then
                            // restores the outer limit. Example: a 3-byte block holding 1 and 300
                            // appends both ids.
                            while (input.getBytesUntilLimit() > 0) {
                                addInvitedUserId(input.readUInt64());
                            }
                            input.popLimit(limit);
                            break;
                        case 24:
                            ensureJoinedUserIdsMutable();
                            this.joinedUserIds_.add(Long.valueOf(input.readUInt64()));
                            break;
                        case 26:
                            // Reuses the limit variable declared in the tag-18 branch, since all
                            // cases share one switch scope; the packed read works the same way for
                            // joined ids.
                            limit = input.pushLimit(input.readRawVarint32());
                            while (input.getBytesUntilLimit() > 0) {
                                addJoinedUserId(input.readUInt64());
                            }
                            input.popLimit(limit);
                            break;
                        case 32:
                            MediaType2 value = MediaType2.forNumber(input.readEnum());
                            if (value != null) {
                                this.bits |= 8;
                                this.mediaType_ = value;
                                break;
                            }
                            break;
                        case 40:
                            // An unknown action number such as 0 or 8 is read and dropped, so the
                            // previous action and bit 16 stay as they were.
                            CallAction valueTwo = CallAction.forNumber(input.readEnum());
                            if (valueTwo != null) {
                                this.bits |= 16;
                                this.action_ = valueTwo;
                                break;
                            }
                            break;
                        case 50:
                            this.bits |= 32;
                            // A later occurrence of field 6 replaces the earlier bytes rather than
                            // concatenating with them.
                            this.extra_ = input.readBytes();
                            break;
                        case 56:
                            this.bits |= 64;
                            this.timeout_ = input.readUInt64();
                            break;
                    }
                }
            }

            public CallInviteBuilder setSessionId(long value) {
                this.bits |= 1;
                this.sessionId_ = value;
                return this;
            }

            /**
             * Copy-on-write guard for the invited list: it copies once, then bit 2 marks the list
             * as owned until buildUnchecked or a merge adoption clears it.
             */
            private void ensureInvitedUserIdsMutable() {
                if ((this.bits & 2) != 2) {
                    this.invitedUserIds_ = new ArrayList<>(this.invitedUserIds_);
                    this.bits |= 2;
                }
            }

            public CallInviteBuilder addInvitedUserId(long value) {
                ensureInvitedUserIdsMutable();
                this.invitedUserIds_.add(Long.valueOf(value));
                return this;
            }

            /**
             * The list is made private first, then the values are appended in iteration order
             * through the inherited addAll.
             */
            public CallInviteBuilder addAllInvitedUserIds(Iterable<? extends Long> values) {
                ensureInvitedUserIdsMutable();
                addAll(values, this.invitedUserIds_);
                return this;
            }

            /**
             * Same guard for the joined list, using bit 4 as its ownership flag.
             */
            private void ensureJoinedUserIdsMutable() {
                if ((this.bits & 4) != 4) {
                    this.joinedUserIds_ = new ArrayList<>(this.joinedUserIds_);
                    this.bits |= 4;
                }
            }

            public CallInviteBuilder addJoinedUserId(long value) {
                ensureJoinedUserIdsMutable();
                this.joinedUserIds_.add(Long.valueOf(value));
                return this;
            }

            public CallInviteBuilder addAllJoinedUserIds(Iterable<? extends Long> values) {
                ensureJoinedUserIdsMutable();
                addAll(values, this.joinedUserIds_);
                return this;
            }

            /**
             * Null throws before the bit is set. Builder bit 8 becomes message bit 2 in
             * buildUnchecked.
             */
            public CallInviteBuilder setMediaType(MediaType2 value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bits |= 8;
                this.mediaType_ = value;
                return this;
            }

            public CallInviteBuilder setAction(CallAction value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bits |= 16;
                this.action_ = value;
                return this;
            }

            /**
             * Null throws; otherwise the given ByteString is stored by reference under builder bit
             * 32, which becomes message bit 8.
             */
            public CallInviteBuilder setExtra(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bits |= 32;
                this.extra_ = value;
                return this;
            }

            /**
             * There is no range check; a negative timeout is encoded as unsigned 64-bit and takes
             * 10 varint bytes. Builder bit 64 becomes message bit 16.
             */
            public CallInviteBuilder setTimeout(long value) {
                this.bits |= 64;
                this.timeout_ = value;
                return this;
            }

            private void initFields() {
            }

            public final boolean isInitialized() {
                return true;
            }
        }
    }
}
