/*
 * Receives the broadcast from the repeating alarm scheduled in AppUpdatedReceiver; its onReceive
 * does nothing with the intent. It holds an optional CallActivityMethod, along with a notification
 * manager and channel used by initChannel.
 */
package com.obmelio.ui.engagementportal.receivers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.obmelio.ui.engagementportal.utils.CallActivityMethod

class SamsungHealthReceiver : BroadcastReceiver {
    //Call Activity to remove subscriptions
    private var callActivityMethod: CallActivityMethod? = null
    private var notificationManager: NotificationManager? = null
    private var channel: NotificationChannel? = null

    constructor()

    //To create instance of SamsungHealthReceiver!
    constructor(callActivityMethodInterface: CallActivityMethod) {
        this.callActivityMethod = callActivityMethodInterface
    }

    override fun onReceive(context: Context?, intent: Intent?) {
    }

    /**
     * The channel field guards creation, so the channel is built only on the first call.
     * Registration goes through notificationManager: if that is null, the channel object is still
     * kept, and later calls do not register it again.
     */
    private fun initChannel() {
        if (channel == null) {
            // IMPORTANCE_NONE, together with lights, vibration and badge turned off, keeps this
            // channel from alerting the user.
            channel = NotificationChannel(CHANNEL_ID, "Samsung Health Service", NotificationManager.IMPORTANCE_NONE).apply {
                this.enableLights(false)
                this.enableVibration(false)
                this.setShowBadge(false)
            }
            channel?.let { notificationManager?.createNotificationChannel(it) }
        }
    }

    /**
     * CHANNEL_ID differs from HAMessagingService's own, so the two notification channels stay
     * separate.
     */
    companion object {
        const val NOTIFICATION_ID_KEY = "notificationId"
        const val NOTIFICATION_KEY = "notification"
        const val CHANNEL_ID = "_channel_id_health_service"
    }
}
