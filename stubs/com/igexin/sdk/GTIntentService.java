// Stand-in for Getui's GTIntentService (com.igexin.sdk), which no registry serves: the base of
// the app's service that PushManager hands the client id to.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class GTIntentService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onReceiveClientId(Context context, String clientid);
}
