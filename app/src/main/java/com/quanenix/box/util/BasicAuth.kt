/*
 * Builds an HTTP Basic Authorization header value, Base64-encoded without line wraps.
 */
package com.quanenix.box.util

import android.util.Base64

class BasicAuth {
    companion object {
        fun buildBasicAuth(user: String?, password: String?): String {
            // A null or empty user or password gives an empty string instead of a header.
            return if (user.isNullOrEmpty() ||password.isNullOrEmpty()) {
                ""
            } else {
                "Basic " +
                        Base64.encodeToString((user+":"+password).toByteArray(),
                            Base64.NO_WRAP)
            }
        }
    }
}
