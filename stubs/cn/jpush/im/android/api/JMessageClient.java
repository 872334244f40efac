// Stand-in for JMessage's JMessageClient (cn.jpush.im.android.api), an IM service that no
// registry serves: keeps registered users (name -> password) in memory and answers login and
// register at once, 801003 for an unknown user as the service does. Each user gets a uid when
// registered; the one logged in is what the JMRTCInternalUse stand-in sends as this client's.
package cn.jpush.im.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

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

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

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
        }
    }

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
}
