// Stand-in for JMessage's JMessageClient (cn.jpush.im.android.api), an IM service that no
// registry serves: keeps registered users (name -> password) in memory and answers login and
// register at once, 801003 for an unknown user as the service does. Each user gets a uid when
// registered; the one logged in is what the JMRTCInternalUse stand-in sends as this client's.
// Messages come in through receiveMessage (the service pushing one): while a user is logged in
// each is handed to the registered receivers' onEvent / onEventMainThread(MessageEvent), as the
// service does; otherwise they wait and come as one OfflineMessageEvent at the next login.
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
    private static final int USER_NOT_EXIST = 801003;
    private static final int WRONG_PASSWORD = 801004;
    private static final int USER_EXIST = 898001;

    private static final Map<String, String> users = new HashMap<>();
    private static final Map<String, Long> uids = new HashMap<>();
    private static long nextUid = 10000001;
    private static boolean debugMode;
    private static Context appContext;
    private static String myUserName;
    private static final List<Object> receivers = new ArrayList<>();
    private static final List<Message> offlineMessages = new ArrayList<>();

    /**
     * Nothing reads the flag kept here, while JMessage's setDebugMode turns on the SDK's own
     * logging.
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * This only keeps the application context, while JMessage's init also starts the SDK.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void login(String userName, String password, BasicCallback callback) {
        String known = users.get(userName);
        if (known == null) {
            callback.gotResult(USER_NOT_EXIST, "user not exist");
        } else if (!known.equals(password)) {
            callback.gotResult(WRONG_PASSWORD, "invalid password");
        } else {
            myUserName = userName;
            callback.gotResult(0, "Success");
            if (!offlineMessages.isEmpty()) {
                OfflineMessageEvent event = new OfflineMessageEvent(new ArrayList<>(offlineMessages));
                offlineMessages.clear();
                post(event);
            }
        }
    }

    /**
     * Any name and password are taken here with no format check, while JMessage rejects user names
     * and passwords that break its rules.
     */
    public static void register(String userName, String password, BasicCallback callback) {
        if (users.containsKey(userName)) {
            callback.gotResult(USER_EXIST, "user exist");
        } else {
            users.put(userName, password);
            uids.put(userName, nextUid++);
            callback.gotResult(0, "Success");
        }
    }

    public static void logout() {
        myUserName = null;
    }

    /** The uid of the user logged in, 0 when none is. */
    public static long myUid() {
        return myUserName == null ? 0 : uids.get(myUserName);
    }

    public static void registerEventReceiver(Object receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static void unregisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    /** No conversation is entered through the stand-in, so there is none to leave. */
    public static void exitConversation() {
    }

    /** A message from fromUserName pushed to this client. */
    public static void receiveMessage(String fromUserName, String text) {
        Message message = new Message(fromUserName, text);
        if (myUserName == null) {
            offlineMessages.add(message);
        } else {
            post(new MessageEvent(message));
        }
    }

    /** Calls each receiver's onEvent(event) at once and its onEventMainThread(event) on the main thread. */
    private static void post(Object event) {
        Handler main = new Handler(Looper.getMainLooper());
        for (Object receiver : new ArrayList<>(receivers)) {
            for (Method method : receiver.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (types.length != 1 || !types[0].isInstance(event)) {
                    continue;
                }
                if (method.getName().equals("onEvent")) {
                    invoke(method, receiver, event);
                } else if (method.getName().equals("onEventMainThread")) {
                    main.post(() -> invoke(method, receiver, event));
                }
            }
        }
    }

    private static void invoke(Method method, Object receiver, Object event) {
        try {
            method.invoke(receiver, event);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
