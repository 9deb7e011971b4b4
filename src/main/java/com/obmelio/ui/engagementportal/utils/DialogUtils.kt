/*
 * Helpers for alert dialogs and for opening this app's system settings page. The first showDialog
 * shows a message with two buttons, SETTINGS and CANCEL by default, and forwards both clicks and
 * cancellation to the given lambdas. The other two overloads show a message with an OK button that
 * only closes the dialog.
 */
package com.obmelio.ui.engagementportal.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * The calling activity compares against this in onActivityResult to recognise the return from
 * startAppSettings.
 */
val appSettingsRequestCode: Int = 105

/**
 * onCancel runs only on cancellation, such as the back key, not on either button press; its
 * default does nothing.
 */
fun showDialog(context: Context?,
               messageId: Int,
               posText: String = "SETTINGS",
               negText: String = "CANCEL",
               positive: (dialog: DialogInterface, which: Int) -> Unit,
               negative: (dialog: DialogInterface, which: Int) -> Unit,
               onCancel: (dialog: DialogInterface) -> Unit = {}) {
    AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
        .setMessage(messageId)
        .setPositiveButton(posText) { dialogInterface: DialogInterface, i: Int ->
            positive(dialogInterface, i)
        }
        .setNegativeButton(negText) { dialogInterface: DialogInterface, i: Int ->
            negative(dialogInterface, i)
        }
        .setOnCancelListener { dialogInterface: DialogInterface ->
            onCancel(dialogInterface)
        }
        .show()
}

fun showDialog(context: Context?,messageId: Int) {
    AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
        .setMessage(messageId)
        .setPositiveButton("OK") { _, _ -> }
        .show()
}

fun showDialog(context: Context?,message: String) {
    AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
        .setMessage(message)
        .setPositiveButton("OK") { _, _ -> }
        .show()
}

fun startAppSettings(activity : Activity?) {
    val intent = Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        addCategory(Intent.CATEGORY_DEFAULT)
        // If activity is null, the URI reads "package:null", but nothing is started because the
        // call below is null-safe too.
        data = Uri.parse("package:${activity?.packageName}")
        // These flags keep the settings screen out of the back stack and the recents list once the
        // user leaves it.
        addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
    }
    activity?.startActivityForResult(intent, appSettingsRequestCode)
}
