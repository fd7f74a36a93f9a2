/*
 * Handles push messages and token refreshes from Firebase Cloud Messaging. Each incoming message
 * is shown as a high-priority notification that opens SplashActivity with the extra "screen" set
 * to 1, and the screen is then woken if it is off. A new token is stored in the preferences and,
 * when a user login is known, posted as JSON to the app server with Basic authentication. Any
 * exception from that upload is caught and printed as a stack trace.
 */
package com.quanenix.box.ui.messages;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quanenix.box.AppConstants;
import com.quanenix.box.GlobalState;
import com.quanenix.box.ui.facelift.splash.SplashActivity;
import com.quanenix.domovoi.R;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Used by both the builder and the channel created on API 26 and above. The two must share
     * this id for the notification to appear on that channel.
     */
    private static final String CHANNEL_ID = "messages";

    private void showNotification(String messageBody) {
        final Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("screen",1);
        // If SplashActivity is already in the task, CLEAR_TOP closes the activities above it
        // before it is shown.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);

        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.ic_launcher));
        builder.setContentTitle(this.getString(R.string.app_name));
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setContentText(messageBody);
        builder.setAutoCancel(true);
        // FLAG_IMMUTABLE keeps the receiving app from changing the intent, and an explicit
        // mutability flag is required on API 31 and above.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Since API 26 a notification is shown only on an existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // The fixed id 0 makes each new message replace the notification already shown instead of
        // adding another.
        manager.notify(0 /*ID of notification*/, builder.build());
        wakeUpScreen(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Only the body of the notification payload is shown; the title is always the app name.
        showNotification(message.getNotification().getBody());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("NEW_TOKEN",token);
        // The exception is caught here so a failed upload does not leave the callback. The token
        // is already saved locally by then, because saving is the first step.
        try {
            sendTokenToServer(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendTokenToServer(String token) throws Exception  {
        // The token is stored before the login check, so it is kept even when no user is logged in
        // and nothing is sent.
        GlobalState.getInstance().getPreferences().saveToken(token);
        OkHttpClient client = new OkHttpClient();
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        if (GlobalState.getInstance().getUser().getLogin() == null) return;

        // The Basic credentials are login and password joined by a colon, then Base64-encoded on
        // one line. For example, login "a" and password "b" give "a:b", which encodes to "YTpi".
        String credentials = GlobalState.getInstance().getUser().getLogin() + ":" + GlobalState.getInstance().getUser().getPassword();

        String basic = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);



        // The JSON body is built by string concatenation; a token abc gives {"token":"abc"}.
        RequestBody body = RequestBody.create(JSON, "{\"token\":\""+ token +"\"}");

        // The request is POSTed to the single endpoint AppConstants.url, with a JSON content type
        // and the Authorization header built above.
        Request request = new Request.Builder()
                .url(AppConstants.url)
                .addHeader("Content-Type","application/json")
                .addHeader("Authorization",basic)
                .post(body)
                .build();
        // execute() blocks the calling thread until the server answers or the call fails, and
        // failures are thrown to the caller. The response is closed to free the connection.
        client.newCall(request).execute().close();


    }

    /**
     * Turns the screen on only when it is off, using two wake locks that each release
     * automatically after 10000 ms (10 s). The first is a full, bright lock: its
     * ACQUIRE_CAUSES_WAKEUP flag switches the display on, and ON_AFTER_RELEASE keeps it lit
     * briefly after release. The second is a partial lock that keeps the CPU running.
     */
    private static void wakeUpScreen(Context context) {

        // turn on screen
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn()) {
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "MyLock");
            wl.acquire(10000);
            PowerManager.WakeLock wl_cpu = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
            wl_cpu.acquire(10000);
        }
    }
}
