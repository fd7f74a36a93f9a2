// Stand-in for Firebase's FirebaseApp (firebase-common): Google's Firebase services can't be reached
// or had here, so this only holds the application context the other Firebase stand-ins need.
package com.google.firebase;

import android.content.Context;

/** The default Firebase app: bound to a Context by {@link #initializeApp(Context)}. */
public class FirebaseApp {

    private static volatile FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Binds the default app to the context's application. A later call with another application
     * (a fresh one per test under Robolectric) rebinds it, so no stale context is kept.
     */
    public static FirebaseApp initializeApp(Context context) {
        Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        synchronized (FirebaseApp.class) {
            FirebaseApp app = defaultApp;
            if (app == null || app.applicationContext != appContext) {
                app = new FirebaseApp(appContext);
                defaultApp = app;
            }
            return app;
        }
    }

    /** The default app; fails when {@link #initializeApp(Context)} has not run yet. */
    public static FirebaseApp getInstance() {
        FirebaseApp app = defaultApp;
        if (app == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return app;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
