// Stand-in for Google Analytics for Firebase: Google's analytics servers can't be reached here, so
// logged events are only kept in memory, where tests can read them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Logs analytics events; they are recorded in a process-wide in-memory list. */
public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private static final List<LoggedEvent> LOGGED_EVENTS = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /** Records the event with a copy of its parameters. */
    public void logEvent(String name, Bundle params) {
        synchronized (LOGGED_EVENTS) {
            LOGGED_EVENTS.add(new LoggedEvent(name, params == null ? null : new Bundle(params)));
        }
    }

    /** Stand-in only: the events logged so far, oldest first. */
    public static List<LoggedEvent> getLoggedEvents() {
        synchronized (LOGGED_EVENTS) {
            return Collections.unmodifiableList(new ArrayList<>(LOGGED_EVENTS));
        }
    }

    /** Stand-in only: forgets the events logged so far. */
    public static void clearLoggedEvents() {
        synchronized (LOGGED_EVENTS) {
            LOGGED_EVENTS.clear();
        }
    }

    /** Stand-in only: one logged event. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}
