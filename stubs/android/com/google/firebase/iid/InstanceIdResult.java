// Stand-in for Firebase Instance ID's InstanceIdResult: Google's push servers can't be reached
// here, so tokens come from the local FirebaseInstanceId stand-in.
package com.google.firebase.iid;

/** Result of {@link FirebaseInstanceId#getInstanceId()}. */
public interface InstanceIdResult {
    /** The push token of this app install. */
    String getToken();
}
