/*
 * Reacts to a broadcast whose data URI names this app's own package, and in that case schedules a
 * repeating alarm that sends a broadcast to SamsungHealthReceiver. onReceive checks the URI and
 * then calls registerSamsungHealthBroadcast with a fifteen-minute interval. Any exception thrown
 * while scheduling is swallowed.
 */
package com.obmelio.ui.engagementportal.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.obmelio.ui.BuildConfig

class AppUpdatedReceiver : BroadcastReceiver() {
    val PACKAGE = "package:"
    override fun onReceive(context: Context?, intent: Intent?) {
        val data = intent?.data
        if (data != null) {
            // The match is on the whole URI string, so a URI naming any other package is ignored.
            if (data.toString() == PACKAGE + BuildConfig.APPLICATION_ID) {
                try {
                    // Re-schedule the Samsung Health broadcast every 15 minutes
                    registerSamsungHealthBroadcast(context, AlarmManager.INTERVAL_FIFTEEN_MINUTES)
                } catch (e: Exception) {
                }
            }
        }
    }

    fun registerSamsungHealthBroadcast(context: Context?, interval: Long) {
        val alarmManager = context?.getSystemService(Context.ALARM_SERVICE)
        val intent = Intent(context, SamsungHealthReceiver::class.java)
        // Request code 1 with FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent for
        // this receiver before a new one is created.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            1,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )
        (alarmManager as AlarmManager?)?.setInexactRepeating(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + interval,
            interval,
            pendingIntent
        )
    }
}
