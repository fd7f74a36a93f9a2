// Stand-in for Firebase Cloud Messaging's service base: Google's push servers can't be reached
// here, so nothing calls these hooks except the app's own code and tests.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Base of the app's push service: override the hooks below. */
public class FirebaseMessagingService extends Service {

    /** Called for each push message received. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called when the push token of this install changes. */
    public void onNewToken(String token) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
