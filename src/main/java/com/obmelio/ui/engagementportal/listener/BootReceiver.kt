/*
 * Receives broadcasts but does nothing with them; onReceive has an empty body.
 */
package com.obmelio.ui.engagementportal.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
    }
}
