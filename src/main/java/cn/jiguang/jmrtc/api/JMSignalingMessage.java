/*
 * Holds one call signaling as handed to the API user; every field is final and set once by the
 * constructor, then only read. The two enums tie each media and signaling kind to an int code that
 * getCode returns. The uid lists are stored as passed, so a later change by the caller to its list
 * shows through the getters.
 */
package cn.jiguang.jmrtc.api;

import java.util.List;

/**
 * A call's signaling: who sends it, the media and signaling type, the uids invited and those
 * already in the call, and the channel's key and id.
 */
public class JMSignalingMessage {

    /** Media of the call; the codes are the wire numbers of CallMessages.MediaType2. */
    public enum MediaType {
        /**
         * getCode is the only way from a constant to its number, and it is one above ordinal():
         * AUDIO is ordinal 0 but code 1.
         */
        AUDIO(1),
        VIDEO(2);

        private final int code;

        MediaType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /** What the signaling says; the codes are the wire numbers of CallMessages.CallAction. */
    public enum SignalingType {
        /**
         * Codes run 1 to 7 in declaration order, one above each ordinal; HANGUP is ordinal 6, code
         * 7.
         */
        INVITE(1),
        RINGING(2),
        ACCEPT(3),
        BUSY(4),
        CANCEL(5),
        REFUSE(6),
        HANGUP(7);

        private final int code;

        SignalingType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private final long fromUid;
    private final MediaType mediaType;
    private final SignalingType signalingType;
    /**
     * Both uid lists are the caller's own list objects, and a null passed in comes back from the
     * getter as null.
     */
    private final List<Long> invitingUids;
    private final List<Long> joinedUids;
    private final String channelKey;
    private final long channelID;

    public JMSignalingMessage(long fromUid, MediaType mediaType, SignalingType signalingType, List<Long> invitingUids,
                              List<Long> joinedUids, String channelKey, long channelID) {
        this.fromUid = fromUid;
        this.mediaType = mediaType;
        this.signalingType = signalingType;
        this.invitingUids = invitingUids;
        this.joinedUids = joinedUids;
        this.channelKey = channelKey;
        this.channelID = channelID;
    }

    public long getFromUid() {
        return fromUid;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public SignalingType getSignalingType() {
        return signalingType;
    }

    public List<Long> getInvitingUids() {
        return invitingUids;
    }

    public List<Long> getJoinedUids() {
        return joinedUids;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public long getChannelID() {
        return channelID;
    }
}
