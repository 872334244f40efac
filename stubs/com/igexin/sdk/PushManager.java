// Stand-in for Getui's PushManager (com.igexin.sdk), which no registry serves: initialize makes
// a random client id once and keeps it; once an intent service is registered too, it is handed
// the id later on the main thread, as the push service would after reaching its server.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private String clientId;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> pushService) {
        if (clientId == null) {
            // A new id in each process, unlike Getui's, which stays the same across launches.
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        deliverClientId(context);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
        deliverClientId(context);
    }

    public String getClientid(Context context) {
        return clientId;
    }

    private void deliverClientId(final Context context) {
        if (clientId == null || intentService == null) {
            return;
        }
        final String cid = clientId;
        final Class<? extends GTIntentService> service = intentService;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                // Built and called directly, not started as a service as Getui does.
                service.getDeclaredConstructor().newInstance().onReceiveClientId(context, cid);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
