// Stand-in for Getui's PushService (com.igexin.sdk), which no registry serves: the base of the
// app's push service; the stand-in does no push work in it.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
