/*
 * Firebase messaging service that runs Dagger injection when created and hands each refreshed push
 * token to ClientDeviceManager.updateToken. For each incoming message, it wraps the data map in a
 * NotificationModel and creates the notification channel on the first message. It then posts a
 * notification whose tap opens MainActivity with the model's url and a fromNotification flag.
 */
package com.obmelio.ui.engagementportal.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.obmelio.ui.Application
import com.obmelio.ui.MainActivity
import com.obmelio.ui.R
import com.obmelio.ui.engagementportal.dagger.component.DaggerUpdateClientDeviceComponent
import com.obmelio.ui.engagementportal.manager.ClientDeviceManager
import com.obmelio.ui.engagementportal.model.NotificationModel

class HAMessagingService : FirebaseMessagingService() {
    private var notificationManager: NotificationManager? = null
    private var channel: NotificationChannel? = null

    override fun onCreate() {
        super.onCreate()
        DaggerUpdateClientDeviceComponent
            .builder()
            .applicationComponent(Application.getComponent(applicationContext))
            .build()
            .inject(this)

    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // A new ClientDeviceManager is built for every token refresh from the application
        // component's session repository and Rx schedulers.
        Application.getComponent(applicationContext).let {
            ClientDeviceManager(it.sessionRepository(), it.subscribeOn(), it.observeOn()).updateToken(token)
        }
    }


    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // The manager has to be fetched before initChannels, because channel registration goes
        // through it.
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        initChannels()
        val model = NotificationModel(remoteMessage.data)
        val intent = Intent(this, MainActivity::class.java)   //// Redirection to activity on Clicking notification banner
        intent.putExtra(NotificationModel.URL_KEY, model.url)
        intent.putExtra("fromNotification", true)
        // The request code is the current time truncated to Int, which makes each message's
        // PendingIntent distinct. As a result, FLAG_CANCEL_CURRENT does not cancel an earlier
        // notification's tap intent unless two messages share the same truncated value.
        val pendingIntent = PendingIntent.getActivity(this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_IMMUTABLE or  PendingIntent.FLAG_CANCEL_CURRENT)
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification) //// It has to be transparent else its not visible
            .setContentTitle(model.title)
            .setContentText(model.body)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setColor(ContextCompat.getColor(this, R.color.notification_red)) //Accent color of the notification - red
        builder.setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
        builder.priority = NotificationManager.IMPORTANCE_HIGH
        // The id is also taken from the truncated time, so each message posts a new notification
        // instead of replacing the last one; two messages in the same millisecond would share an
        // id.
        val notificationId = System.currentTimeMillis().toInt() //random Id to generate multiple notifications
        val notification = builder.build()
        notificationManager?.notify(notificationId, notification)
    }

    /**
     * This runs on every message, but the null check means the channel is created only once per
     * service instance. The vibration pattern alternates off and on durations in milliseconds:
     * wait 0, buzz 500, pause 250, buzz 500.
     */
    private fun initChannels() {
        if (channel == null) {
            channel = NotificationChannel(CHANNEL_ID, resources.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH).apply {
                this.enableLights(true)
                this.enableVibration(true)
                this.vibrationPattern = longArrayOf(0, 500, 250, 500)
            }
            channel?.let { notificationManager?.createNotificationChannel(it) }
        }
    }

    companion object {
        const val CHANNEL_ID = "_channel_id"
    }

}
