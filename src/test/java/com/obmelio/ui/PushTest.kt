/*
 * Robolectric tests of the app's push and system-event entry points: HAMessagingService turning a
 * data message into a notification and a new token into a DeviceTokenSet call, MainActivity
 * keeping a notification tap through sign-in, and the package-replaced and download-click
 * receivers. Before each test StandIn.setUp points the app at the shared StandInServer and resets
 * its application component and key store, so no member is signed in when a test starts. Results
 * are read back through Robolectric shadows of the system services or from what StandInServer
 * recorded.
 */
package com.obmelio.ui

import android.app.AlarmManager
import android.app.DownloadManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.google.firebase.messaging.RemoteMessage
import com.obmelio.ui.engagementportal.controllers.MepLoginUserController
import com.obmelio.ui.engagementportal.controllers.portal.Mep3WebViewController
import com.obmelio.ui.engagementportal.model.NotificationModel
import com.obmelio.ui.engagementportal.receivers.AppUpdatedReceiver
import com.obmelio.ui.engagementportal.receivers.NotificationClickedReceiver
import com.obmelio.ui.engagementportal.services.HAMessagingService
import com.obmelio.ui.stub.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {

    private lateinit var server: StandInServer
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The server handle is kept only so newTokenIsSentToTheServer can read the tokens the
        // server received.
        server = StandIn.setUp()
    }

    @Test
    fun pushPostsANotificationThatOpensMainActivity() {
        val service = Robolectric.setupService(HAMessagingService::class.java)
        service.onMessageReceived(RemoteMessage.Builder("to@standin")
            .addData("title", "Hello").addData("body", "Your plan").addData("url", "abc-guid").build())
        // One data message must give exactly one posted notification, whose title comes from the
        // title field of the data.
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, notifications.size)
        assertEquals("Hello", shadowOf(notifications[0]).contentTitle)
        assertEquals(R.drawable.ic_notification, notifications[0].smallIcon.resId)
        // The shadow's savedIntent is the Intent wrapped in the PendingIntent, so the tap target's
        // extras can be checked without sending it.
        val tap = shadowOf(notifications[0].contentIntent).savedIntent
        assertEquals(true, tap.getBooleanExtra("fromNotification", false))
    }

    @Test
    fun tapWhileLoggedOutIsKeptUntilTheMemberSignsIn() {
        // Launches MainActivity with the extras a notification tap carries: the fromNotification
        // flag and the url value under URL_KEY.
        val tap = Intent(context, MainActivity::class.java)
            .putExtra("fromNotification", true).putExtra(NotificationModel.URL_KEY, "abc-guid")
        val activity = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        // No member is signed in after StandIn.setUp, so the login screen comes first and the
        // tap's value has to survive the sign-in.
        App.idleUntil { App.top(activity) is MepLoginUserController }
        App.signIn(activity, "alice.ng", "Tulip-4821")
        App.idleUntil { App.top(activity) is Mep3WebViewController }
        val portal = App.top(activity).view!!.find<WebView>(R.id.webView)
        // With endsWith, the tap's value must arrive as the last query parameter of the URL the
        // portal loads after sign-in.
        assertTrue(shadowOf(portal).lastLoadedUrl.endsWith("&hacRedirect=abc-guid"))
    }

    @Test
    fun newTokenIsSentToTheServer() {
        Robolectric.setupService(HAMessagingService::class.java).onNewToken("fcm-token-1")
        // StandInServer appends each DeviceTokenSet request body to deviceTokens(), so the test
        // waits until one of them carries the new token.
        App.idleUntil { server.deviceTokens().any { it.get("DeviceToken").asString == "fcm-token-1" } }
    }

    @Test
    fun appUpdateReArmsTheAlarmOnlyForThisPackage() {
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        AppUpdatedReceiver().onReceive(context, Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:other.app")))
        // A replaced package other than the app's own must leave no alarm scheduled.
        assertNull(alarms.nextScheduledAlarm)
        AppUpdatedReceiver().onReceive(context, Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.obmelio.ui")))
        // The app's own package schedules a repeating alarm every 15 × 60 × 1000 = 900,000 ms,
        // which is 15 minutes.
        assertEquals(15 * 60 * 1000L, alarms.nextScheduledAlarm!!.interval)
    }

    @Test
    fun downloadNotificationClickOpensTheDownloads() {
        NotificationClickedReceiver().onReceive(context, Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED))
        // Robolectric records the Intent the receiver passed to startActivity; its action must
        // open the system's list of downloads.
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)
    }
}
