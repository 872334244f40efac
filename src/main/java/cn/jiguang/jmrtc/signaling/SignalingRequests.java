package cn.jiguang.jmrtc.signaling;

import cn.jiguang.jmrtc.api.JMSignalingMessage;
import cn.jiguang.jmrtc.log.Logger;
import cn.jiguang.jmrtc.signaling2.CallMessages;
import cn.jiguang.jmrtc.signaling2.request.RtcRequestExtensions;
import cn.jiguang.jmrtc.signaling2.request.RtcRequestMessage;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.jmrtc.JMRTCInternalUse;

import com.google.protobuf.jpush.ByteString;

/**
 * <pre>
 * 主要构建信令相关请求方法
 * </pre>
 */
public class SignalingRequests {
    private static final String TAG = SignalingRequests.class.getSimpleName();

    /**
     * 发送信令给服务器
     * @param jmSignalingMessage 信令报文
     * @param requestCallback 回调
     */
    public static void sendSignalingRequest(JMSignalingMessage jmSignalingMessage, RequestCallback<ByteString> requestCallback) {
        Logger.log(TAG, "[sendSignalingReqest] jmSignalingMessage = " + jmSignalingMessage);
        // Signaling passes true as the second argument of sendRtcRequest, as the uid sync does;
        // report requests pass false.
        JMRTCInternalUse.sendRtcRequest(buildSignalingMessage(jmSignalingMessage).toByteString(), true, requestCallback);
    }

    /**
     * 发送上报请求给服务器
     */
    public static void sendReportRequest(JMSignalingMessage.MediaType mediaType, long avgBitrate, int avgFps,
                                         CallMessages.VideoQuality quality, RequestCallback<ByteString> requestCallback) {
        Logger.log(TAG, "[sendReportRequest] mediaType = " + mediaType + " channelID = " + avgBitrate
                + " useTime = " + avgFps + " video_type = " + quality);
        JMRTCInternalUse.sendRtcRequest(buildReportMessage(mediaType, avgBitrate, avgFps, quality).toByteString(), false, requestCallback);
    }

    public static void sendChannelUidSyncRequest(int uid, long channelId, RequestCallback<ByteString> requestCallback) {
        Logger.log(TAG, "[sendChannelUidSyncRequest] channelUid = " + uid + " channelID = " + channelId);
        JMRTCInternalUse.sendRtcRequest(buildChannelUidSyncMessage(uid, channelId).toByteString(), true, requestCallback);
    }

    /**
     * 将JMSignalingMessage转换为服务器需要的报文
     * @param jmSignalingMessage 信令报文
     * @return 服务器需要的报文
     */
    private static RtcRequestMessage buildSignalingMessage(JMSignalingMessage jmSignalingMessage) {
        // Signaling requests use type 1, reports type 2 and channel uid sync type 3. The type must
        // agree with the extension that is set.
        RtcRequestMessage.Builder requestMessageBuilder = RtcRequestMessage.newBuilder();
        // type
        requestMessageBuilder.setType(1);

        // The invite's session ID is filled from the sender's UID. Media type and action are
        // mapped by their numeric codes, so the JMSignalingMessage codes must match the
        // CallMessages numbering.
        CallMessages.CallInvite.CallInviteBuilder callInviteBuilder = CallMessages.CallInvite.newBuilder()
                .setSessionId(jmSignalingMessage.getFromUid())
                .setMediaType(CallMessages.MediaType2.forNumber(jmSignalingMessage.getMediaType().getCode()))
                .setAction(CallMessages.CallAction.forNumber(jmSignalingMessage.getSignalingType().getCode()));

        // 被邀请者的UID
        if (jmSignalingMessage.getInvitingUids() != null) {
            // A null list is skipped. An empty list adds no IDs either way.
            callInviteBuilder.addAllInvitedUserIds(jmSignalingMessage.getInvitingUids());
        }

        // 已加入人员的UID
        if (jmSignalingMessage.getJoinedUids() != null) {
            callInviteBuilder.addAllJoinedUserIds(jmSignalingMessage.getJoinedUids());
        }

        // 频道 key
        if (jmSignalingMessage.getChannelKey() != null) {
            // The channel key travels as UTF-8 bytes in the extra field. A null key leaves extra
            // unset; an empty key still sets it, as zero bytes.
            callInviteBuilder.setExtra(ByteString.copyFromUtf8(jmSignalingMessage.getChannelKey()));
        }

        // 频道ID
        if (0 != jmSignalingMessage.getChannelID()) {
            // A zero channel ID is treated as absent and leaves the field unset, so a real channel
            // must never have ID 0. The ID is carried in the invite's timeout field.
            callInviteBuilder.setTimeout(jmSignalingMessage.getChannelID());
        }

        RtcRequestExtensions.Builder requestExtensionsBuilder = RtcRequestExtensions.newBuilder();
        // The invite goes in the request extension; without it the type-1 request carries no
        // signaling data.
        requestExtensionsBuilder.setCallInvite(callInviteBuilder);
        requestMessageBuilder.setExtension(requestExtensionsBuilder);

        return requestMessageBuilder.build();
    }

    /**
     * 将上报信息转换为服务器需要的报文
     * @return 服务器需要的报文
     */
    private static RtcRequestMessage buildReportMessage(JMSignalingMessage.MediaType mediaType, long avgBitrate, int avgFps,
                                                        CallMessages.VideoQuality quality) {
        RtcRequestMessage.Builder requestMessageBuilder = RtcRequestMessage.newBuilder();
        // type
        requestMessageBuilder.setType(2);

        CallMessages.MediaConfig.MediaConfigBuilder mediaConfigBuilder = CallMessages.MediaConfig.newBuilder()
                .setMediaType(CallMessages.MediaType2.forNumber(mediaType.getCode()))
                .setFrameRate(avgFps)
                .setBitrate(avgBitrate);

        // A null quality leaves the field unset, so audio-only reports can omit it.
        if (quality != null) {
            mediaConfigBuilder.setQuality(quality);
        }

        RtcRequestExtensions.Builder requestExtensionsBuilder = RtcRequestExtensions.newBuilder();
        requestExtensionsBuilder.setMediaConfig(mediaConfigBuilder);

        requestMessageBuilder.setExtension(requestExtensionsBuilder);

        return requestMessageBuilder.build();
    }

    private static RtcRequestMessage buildChannelUidSyncMessage(int channelUid, long channelId) {
        RtcRequestMessage.Builder requestMessageBuilder = RtcRequestMessage.newBuilder();
        // type
        requestMessageBuilder.setType(3);

        // The sync pairs the channel-level uid with this client's own UID, read at build time.
        long uid = JMRTCInternalUse.getMyUID();

        // TimeStats carries them by type: channel uid in duration (uint32), channel id in
        // startTime and the uid in endTime (uint64).
        CallMessages.TimeStats timeStats = CallMessages.TimeStats.newBuilder()
                .setDuration(channelUid)
                .setStartTime(channelId)
                .setEndTime(uid)
                .build();

        RtcRequestExtensions.Builder requestExtensionsBuilder = RtcRequestExtensions.newBuilder();
        requestExtensionsBuilder.setTimeStats(timeStats);

        requestMessageBuilder.setExtension(requestExtensionsBuilder);

        return requestMessageBuilder.build();
    }
}
