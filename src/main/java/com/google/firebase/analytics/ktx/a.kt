@file:JvmName("a")

package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.b

@Volatile
private var cachedInstance: FirebaseAnalytics? = null
private val lock = Any()

// Lazily creates the shared FirebaseAnalytics instance (double-checked locking)
public val com.google.firebase.ktx.a.analytics: com.google.firebase.analytics.FirebaseAnalytics
    @JvmName("a")
    get() {
        if (cachedInstance == null) {
            synchronized(lock) {
                // Second null check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (cachedInstance == null) {
                    cachedInstance =
                        FirebaseAnalytics.getInstance(b.a(com.google.firebase.ktx.a.a).a())
                }
            }
        }
        return cachedInstance!!
    }
