package com.example.safevpn.core.funsolfcm

import android.app.Notification
import android.app.NotificationManager
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads2.endAppProcess
import app.ads2.newAppProcess
import com.example.safevpn.launcherIntent
import com.example.safevpn.ui.activity.MainActivity
import android.os.Bundle
import app.ads2.SdkInitManager
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.startMainActivity
import com.example.safevpn.ui.fragment.waitUntil
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import com.google.firebase.FirebaseApp
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.ProgramServers

/** Firebase Messaging as the app meets it from its start: the install's token, then a message. */
@RunWith(RobolectricTestRunner::class)
class FunsolFirebaseMessagingServiceTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Runs the service start that Firebase asked for, as the system would. */
    private fun runStartedService() {
        val started = shadowOf(app).nextStartedService
        assertEquals(FunsolFirebaseMessagingService::class.java.name, started.component!!.className)
        Robolectric.buildService(FunsolFirebaseMessagingService::class.java, started).create().startCommand(0, 1).destroy()
    }

    @Test
    fun theStartsTokenIsStoredAndAMessageIsTakenIn() {
        ProgramServers.start()
        FirebaseApp.initializeApp(app) // as Firebase's init provider does when the process starts
        // A new process: the SDKs that an earlier test's splash started are not started yet.
        SdkInitManager.sdkInitialized = false
        SdkInitManager.sdkInitializing = false
        startMainActivity()
        // The splash starts the SDKs; Firebase Messaging hands the new token to the app's service.
        waitUntil { shadowOf(app).peekNextStartedService() != null } // the SDK start runs off the main thread
        runStartedService()
        val token = FirebaseMessaging.getInstance().token.result
        assertEquals(token, SharedPreference(app).fcmToken)
        // The SDK start subscribes the install to its package's topic: the app's continuation
        // (MessagingTask) queues it, the sync carries it out, and the start goes on past it.
        waitUntil { SdkInitManager.sdkInitialized }
        assertTrue(SdkInitManager.sdkInitialized)
        assertEquals(setOf(app.packageName), FirebaseMessaging.getInstance().subscribedTopics)
        assertEquals("", app.getSharedPreferences("com.google.android.gms.appid", 0).getString("topic_operation_queue", null))

        // A message comes in: onMessageReceived takes it and does nothing with it (no notification).
        FirebaseMessaging.deliver(app, Bundle().apply { putString("from", "/topics/${app.packageName}"); putString("title", "hello") })
        runStartedService()
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }

    @After
    fun endProcess() = endAppProcess()

    @Test
    fun aNotificationMessageIsShownByTheSdkWhileTheAppIsNotInFront() {
        ProgramServers.start()
        FirebaseApp.initializeApp(app)
        newAppProcess()
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS") // the user allows notifications
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        fun deliver(vararg keys: Pair<String, String>) {
            FirebaseMessaging.deliver(app, bundleOf("from" to "/topics/${app.packageName}", *keys))
            // The system runs the service starts asked for (the install's token's too).
            while (true) Robolectric.buildService(FunsolFirebaseMessagingService::class.java, shadowOf(app).nextStartedService ?: break).create().startCommand(0, 1).destroy()
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java, launcherIntent(app)).setup()
        waitUntil(1000) { false }

        // In front, a notification message goes to the app's onMessageReceived, which shows nothing.
        deliver("gcm.notification.title" to "New servers", "gcm.notification.body" to "Five countries added")
        assertTrue(notifications.allNotifications.isEmpty())

        // The user leaves the app: the SDK shows the next one itself; a data-only message shows nothing.
        controller.pause().stop()
        waitUntil { !ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
        deliver("gcm.notification.title" to "New servers", "gcm.notification.body" to "Five countries added")
        deliver("offer" to "weekly")
        val shown = notifications.allNotifications.single()
        assertEquals("New servers", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Five countries added", shown.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("safe_vpn_notifications", shown.channelId) // the manifest's default channel, which the app makes
        assertEquals(MainActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)
    }
}

