// Stand-in for JMessage's JMRTCInternalUse (cn.jpush.im.android.api.jmrtc), the RTC channel of
// the JMessage IM service, which no registry serves: an in-memory channel that keeps every
// request's bytes and answers each at once with success and no data. The uid is the one of the
// user logged in through the JMessageClient stand-in.
package cn.jpush.im.android.api.jmrtc;

import com.google.protobuf.jpush.ByteString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;

public class JMRTCInternalUse {
    private static final List<ByteString> channel = Collections.synchronizedList(new ArrayList<ByteString>());

    public static void sendRtcRequest(ByteString request, boolean flag, RequestCallback<ByteString> callback) {
        channel.add(request);
        callback.gotResult(0, "Success", ByteString.EMPTY);
    }

    public static long getMyUID() {
        return JMessageClient.myUid();
    }

    /** The bytes of the requests that reached the channel, oldest first. */
    public static List<ByteString> sentRequests() {
        return new ArrayList<>(channel);
    }
}
