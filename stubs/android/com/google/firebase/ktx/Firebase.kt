// Stand-in for firebase-common-ktx (the Firebase object and its `app` extension): Google's Firebase
// services can't be reached or had here; these forward to the FirebaseApp stand-in.
package com.google.firebase.ktx

import com.google.firebase.FirebaseApp

/** Entry point for the Kotlin extensions of the Firebase libraries. */
object Firebase

/** The default [FirebaseApp]; throws while FirebaseApp.initializeApp has not run. */
val Firebase.app: FirebaseApp
    get() = FirebaseApp.getInstance()
