/*
 * Drives SignalingRequests and reads back what reached the RTC channel through
 * JMRTCInternalUse.sentRequests, parsing the last entry as an RtcRequestMessage. The shared
 * callback stores the response code in answer. sent checks that this code is 0, then checks the
 * request type: 1 for an invite, 2 for a media report and 3 for a uid sync. The callback therefore
 * has to have run before sent is called.
 */
package cn.jiguang.jmrtc.signaling

import cn.jiguang.jmrtc.api.JMSignalingMessage
import cn.jiguang.jmrtc.api.JMSignalingMessage.MediaType
import cn.jiguang.jmrtc.api.JMSignalingMessage.SignalingType
import cn.jiguang.jmrtc.signaling2.CallMessages
import cn.jiguang.jmrtc.signaling2.request.RtcRequestExtensions
import cn.jiguang.jmrtc.signaling2.request.RtcRequestMessage
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.RequestCallback
import cn.jpush.im.android.api.jmrtc.JMRTCInternalUse
import cn.jpush.im.api.BasicCallback
import com.google.protobuf.jpush.ByteString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The call's requests as they reach JMessage's RTC channel, parsed back. */
class SignalingRequestsTest {

    /**
     * Stays null until a callback arrives, so a send that never answers fails the 0 check in sent.
     */
    private var answer: Int? = null

    private val callback = object : RequestCallback<ByteString>() {
        override fun gotResult(responseCode: Int, responseMessage: String?, result: ByteString?) {
            answer = responseCode
        }
    }

    /** The extension of the last request the channel got, after checking its type and answer. */
    private fun sent(type: Int): RtcRequestExtensions {
        assertEquals(0, answer)
        // Only the last request counts, so each test checks straight after its own send.
        val request = RtcRequestMessage.parseFrom(JMRTCInternalUse.sentRequests().last())
        assertEquals(type, request.type)
        return request.extension
    }

    @Test
    fun signalingCarriesTheInviteWithKeyAndChannel() {
        SignalingRequests.sendSignalingRequest(JMSignalingMessage(10000001L, MediaType.VIDEO, SignalingType.HANGUP,
            listOf(10000002L, 10000003L), listOf(10000004L), "key-7f3a", 5001L), callback)

        val invite = sent(1).callInvite
        assertEquals(10000001L, invite.sessionId)
        assertEquals(CallMessages.MediaType2.VIDEO, invite.mediaType)
        // The SignalingType given, HANGUP, comes back as the invite's action.
        assertEquals(CallMessages.CallAction.HANGUP, invite.action)
        assertEquals(listOf(10000002L, 10000003L), invite.invitedUserIdsList)
        assertEquals(listOf(10000004L), invite.joinedUserIdsList)
        // The key travels as UTF-8 bytes in extra.
        assertEquals("key-7f3a", invite.extra.toStringUtf8())
        assertEquals(5001L, invite.timeout)
    }

    @Test
    fun zeroChannelAndNullKeyLeaveTheirFieldsUnset() {
        SignalingRequests.sendSignalingRequest(JMSignalingMessage(10000001L, MediaType.AUDIO, SignalingType.INVITE,
            null, null, null, 0L), callback)

        val invite = sent(1).callInvite
        assertTrue(invite.hasAction() && invite.hasMediaType())
        // A null key leaves extra absent rather than empty.
        assertFalse(invite.hasExtra())
        // A timeout of 0 leaves the field unset, and null id lists come back as empty lists.
        assertFalse(invite.hasTimeout())
        assertTrue(invite.invitedUserIdsList.isEmpty() && invite.joinedUserIdsList.isEmpty())
    }

    @Test
    fun reportCarriesTheMediaConfigWithQualityOrWithout() {
        SignalingRequests.sendReportRequest(MediaType.VIDEO, 800_000L, 24, CallMessages.VideoQuality.HD, callback)
        val video = sent(2).mediaConfig
        assertEquals(CallMessages.MediaType2.VIDEO, video.mediaType)
        assertEquals(800_000L, video.bitrate)
        assertEquals(24, video.frameRate)
        assertEquals(CallMessages.VideoQuality.HD, video.quality)

        // A null quality leaves the quality field unset, as checked below.
        SignalingRequests.sendReportRequest(MediaType.AUDIO, 32_000L, 0, null, callback)
        val audio = sent(2).mediaConfig
        assertEquals(CallMessages.MediaType2.AUDIO, audio.mediaType)
        assertEquals(32_000L, audio.bitrate)
        assertFalse(audio.hasQuality())
    }

    @Test
    fun uidSyncPairsTheChannelUidWithTheLoggedInUid() {
        val done = object : BasicCallback() {
            override fun gotResult(responseCode: Int, responseMessage: String?) {
            }
        }
        // Registers and then logs in, so getMyUID has a logged-in user. The results of both calls
        // are ignored.
        JMessageClient.register("rtc-caller", "pw", done)
        JMessageClient.login("rtc-caller", "pw", done)
        val uid = JMRTCInternalUse.getMyUID()
        assertNotEquals(0L, uid)

        SignalingRequests.sendChannelUidSyncRequest(3, 5001L, callback)

        val stats = sent(3).timeStats
        assertEquals(3, stats.duration)
        assertEquals(5001L, stats.startTime)
        // endTime carries the logged-in uid fetched above, while duration and startTime carry the
        // two arguments.
        assertEquals(uid, stats.endTime)
        // Logs out, so later tests do not start with this user signed in.
        JMessageClient.logout()
    }
}
