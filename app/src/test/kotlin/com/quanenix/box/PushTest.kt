/*
 * Checks push tokens and notifications. service builds MyFirebaseMessagingService through
 * Robolectric and runs onCreate, so its callbacks can be called directly. After login, both the
 * main screen's token and any token passed to onNewToken must reach the server's account. A
 * received notification must be posted with its body as text and a content intent that opens
 * SplashActivity.
 */
package com.quanenix.box

import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage
import com.quanenix.box.ui.facelift.splash.SplashActivity
import com.quanenix.box.ui.messages.MyFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Push token (main screen and service), push message. */
class PushTest : JobTest() {

    private fun service() = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

    @Test
    fun mainScreenSendsThePushToken() {
        loginAs()
        val token = FirebaseInstanceId.getInstance().instanceId.result!!.token
        // Polled, because the main screen sends the token some time after login rather than before
        // loginAs returns.
        idleUntil { token in server.account(LOGIN)!!.pushTokens }
    }

    @Test
    fun serviceSavesAndPostsANewToken() {
        loginAs()
        service().onNewToken("token-from-service")
        assertEquals("token-from-service", GlobalState.getInstance().preferences.token)
        // No waiting is needed: the token is already on the server when onNewToken returns.
        assertTrue("token-from-service" in server.account(LOGIN)!!.pushTokens)
    }

    @Test
    fun pushMessagePostsANotificationThatOpensTheApp() {
        startScreen()
        val service = service()
        service.onMessageReceived(RemoteMessage.Builder("app").setNotification("УК", "Квитанции готовы").build())
        val posted = shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Квитанции готовы", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(SplashActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
    }
}
