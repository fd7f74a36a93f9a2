// Stand-in for Firebase Instance ID: Google's push servers can't be reached here, so the token is
// generated locally (a random UUID) and kept in the app's SharedPreferences, stable per install.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

/** Hands out the push token of this app install. */
public class FirebaseInstanceId {

    private static final String PREFERENCES = "com.google.firebase.iid.stand_in";
    private static final String KEY_TOKEN = "token";

    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    /** Instance for the default FirebaseApp; throws while FirebaseApp.initializeApp has not run. */
    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance());
    }

    /** An already completed task holding this install's token (created on first use). */
    public Task<InstanceIdResult> getInstanceId() {
        final String token = token();
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }

    private String token() {
        SharedPreferences preferences = app.getApplicationContext()
                .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        synchronized (FirebaseInstanceId.class) {
            String token = preferences.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                preferences.edit().putString(KEY_TOKEN, token).commit();
            }
            return token;
        }
    }
}
