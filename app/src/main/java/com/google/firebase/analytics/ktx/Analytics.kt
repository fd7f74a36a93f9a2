/*
 * Gives every caller of Firebase.analytics one FirebaseAnalytics, built from the default app's
 * application context on first access.
 */
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app

@Volatile
private var cachedInstance: FirebaseAnalytics? = null
private val lock = Any()

// Lazily creates the shared FirebaseAnalytics instance (double-checked locking)
public val Firebase.analytics: FirebaseAnalytics
    get() {
        if (cachedInstance == null) {
            synchronized(lock) {
                // Checked again under the lock, since another thread may have set it while this
                // one waited.
                if (cachedInstance == null) {
                    cachedInstance =
                        FirebaseAnalytics.getInstance(Firebase.app.applicationContext)
                }
            }
        }
        return cachedInstance!!
    }
