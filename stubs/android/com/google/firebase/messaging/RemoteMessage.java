// Stand-in for Firebase Cloud Messaging's RemoteMessage: Google's push servers can't be reached
// here, so messages are built locally (by tests) with the constructor or the Builder.
package com.google.firebase.messaging;

import android.os.Bundle;

/**
 * A push message, kept as a Bundle with the same keys as the real one: the notification under
 * "gcm.n.e" = "1", "gcm.n.title", "gcm.n.body".
 */
public final class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : new Bundle(bundle);
    }

    /** The notification part, or null for a data-only message. */
    public Notification getNotification() {
        return "1".equals(bundle.getString("gcm.n.e")) ? new Notification(bundle) : null;
    }

    /** Notification part of a message. */
    public static class Notification {
        private final String body;

        private Notification(Bundle bundle) {
            body = bundle.getString("gcm.n.body");
        }

        public String getBody() {
            return body;
        }
    }

    /** Builds a message addressed to {@code to}. */
    public static class Builder {
        private final Bundle bundle = new Bundle();

        public Builder(String to) {
            bundle.putString("google.to", to);
        }

        /**
         * Stand-in only (the real Builder cannot set one): gives the message a notification part
         * with this title and body.
         */
        public Builder setNotification(String title, String body) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", title);
            bundle.putString("gcm.n.body", body);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(bundle);
        }
    }
}
