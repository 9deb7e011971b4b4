/*
 * Checks HAAppSettings against the installed app and shows blocking or update dialogs through
 * AlertDialogManager. validateSettings applies its rules in order: the block flag comes first,
 * then an installed version older than settings.androidVersion, which leads to either a forced
 * update dialog with only Install or an optional one with Install and Not Now. Install opens this
 * package's store page, and Not Now sends a local broadcast that other components can listen for.
 * Context and resources are nullable, so dialogs may lack text or not appear when these are
 * missing.
 */
package com.obmelio.ui.engagementportal.manager

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.obmelio.ui.BuildConfig
import com.obmelio.ui.R
import com.obmelio.ui.engagementportal.model.DialogButton
import com.obmelio.ui.engagementportal.model.HAAppSettings
import com.obmelio.ui.engagementportal.utils.compareTwoVersions

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class HAAppSettingsManager @Inject constructor(
    val context: Context?,
    val sharedPreferences: SharedPreferences,
    val resources: Resources?
) {

    data class SettingsFlags(val isBlockAppAccess: Boolean, val isAndroidVersionNewer: Boolean, val isForceAndroidUpdate: Boolean)

    /**
     * Validate app settings and show alert if needed (app is blocked or android app needs to be updated)
     */
    fun validateSettings(settings: HAAppSettings): Boolean {
        // If block access is on - show alert and block the user
        if (settings.blockAppAccess) {
            showBlockAppAccessAlert()
            return false
        }

        /**
         * A null version name skips the version rule entirely, and only a compareTwoVersions
         * result of -1 counts as older, so equal or newer installs pass.
         */
        val installedVersionName: String? = getAppVersionName()
        // Installed app is older than the required Android version
        if (installedVersionName != null && installedVersionName.compareTwoVersions(settings.androidVersion) == -1) {
            // If force android update is on, older app version - alert about the update and block the app
            if (settings.forceAndroidUpdate) {
                showForceAndroidUpdateAlert(settings.siteNotificationMessage)
            } else {
                // or show the regular alert about that there is the app update with the ability to dismiss this alert
                showAndroidVersionAlert(settings.siteNotificationMessage)
            }
            // Both update variants report failure, even the one the user may dismiss with Not Now.
            return false
        }

        return true
    }

    /**
     * Unlike validateSettings, this checks only the block flag and ignores the version, showing
     * the block alert just when it returns true.
     */
    fun isAppBlocked(settings: HAAppSettings): Boolean {
        if (settings.blockAppAccess) {
            showBlockAppAccessAlert()
        }

        return settings.blockAppAccess
    }

    /**
     * Alert the user that access to the app is blocked
     */
    private fun showBlockAppAccessAlert() {
        // With null resources the title and message are null, and the dialog is then shown without
        // them.
        val title = resources?.getString(R.string.alert_show_block_app_access_title)
        val message = resources?.getString(R.string.alert_show_block_app_access_message)

        AlertDialogManager.showAlertDialog(context, title, message)
    }

    private fun showAndroidVersionAlert(siteNotificationMessage: String?) {
        val title = resources?.getString(R.string.alert_show_android_version_title)

        var message = siteNotificationMessage
        // A server message that is null, empty or whitespace only, such as "  ", falls back to the
        // bundled string resource.
        if (message.isNullOrBlank()) {
            message = resources?.getString(R.string.alert_show_android_version_message)
        }

        // Not Now broadcasts the cancel action with no extra, because null is passed.
        val dialogButtonList = buildDialogButtonListForAppUpdate({ sendActionCancelMessage(null) }, true)
        AlertDialogManager.showAlertDialogWithButtonList(context, title, message, dialogButtonList)
    }

    private fun showForceAndroidUpdateAlert(siteNotificationMessage: String?) {
        val title = resources?.getString(R.string.alert_show_force_android_update_title)

        var message = siteNotificationMessage
        if (message.isNullOrBlank()) {
            message = resources?.getString(R.string.alert_show_force_android_update_message)
        }

        // The forced variant has no cancel button, and the dialog is non-cancelable, so Install is
        // the only way out.
        val dialogButtonList = buildDialogButtonListForAppUpdate({ }, false)
        AlertDialogManager.showAlertDialogWithButtonList(context, title, message, dialogButtonList)
    }

    private fun buildDialogButtonListForAppUpdate(onCancel: () -> Unit, showCancelBtn: Boolean): MutableList<DialogButton> {
        // Tries the market: scheme first, and if no activity can handle it, opens the web store
        // page for the same application id.
        val installCb = DialogInterface.OnClickListener { _, _ ->
            context?.apply {
                try {
                    ContextCompat.startActivity(this,
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID)
                        ), null
                    )
                } catch (anfe: ActivityNotFoundException) {
                    ContextCompat.startActivity(this,
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "http://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID
                            )
                        ), null
                    )
                }
            }
        }

        val cancelCb = DialogInterface.OnClickListener { _: DialogInterface, _: Int -> onCancel() }
        val installBtn = DialogButton(AlertDialog.BUTTON_POSITIVE, "Install", installCb)
        val cancelBtn = DialogButton(AlertDialog.BUTTON_NEGATIVE, "Not Now", cancelCb)
        // Install always comes first as the positive button, and Not Now is added as the negative
        // one only when requested.
        val dialogButtonList = mutableListOf(installBtn)
        if (showCancelBtn) {
            dialogButtonList.add(cancelBtn)
        }

        return dialogButtonList
    }

    private fun sendActionCancelMessage(msg: String?) {
        Log.d("sender", "Broadcasting message")
        // Receivers must register with LocalBroadcastManager for this exact action string to learn
        // that the user declined the update.
        val intent = Intent("haAppSettings-alert-action-cancel")

        // You can also include some extra data.
        if (msg != null) {
            Log.d("message", msg)
            // The "message" extra is attached only for a non-null msg; the one caller here passes
            // null.
            intent.putExtra("message", msg)
        }

        context?.apply {
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
    }

    /**
     * Returns the installed app's version name, or null if it can't be read
     */
    private fun getAppVersionName(): String? {
        return try {
            // A null context, an unknown package name or a null versionName all end as null, which
            // validateSettings treats as passing the version rule.
            context?.packageManager?.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }?.versionName
    }

}
