/*
 * Keeps engagement portal and API URL settings and a selected position in the app's private
 * SharedPreferences file, and clears session and credential entries from it. Getters fall back to
 * 0 or an empty string when the preferences instance is null. Setters and removeCredentials use !!
 * instead, so they throw in that case. Every write goes through one editor and is committed with
 * apply(), which updates memory at once and persists in the background.
 */
package com.obmelio.ui.engagementportal.utils

import android.content.Context
import android.content.SharedPreferences
import com.obmelio.ui.Application
import com.obmelio.ui.engagementportal.constants.Constants

object Preferences {

    // Generate shared preferences instance.
    private val sharedPreferences: SharedPreferences? by lazy {
        // The lazy delegate defers this call until the first property access, not object load.
        Application.instance.getSharedPreferences("obmelio-prefs", Context.MODE_PRIVATE)
    }

    // Keys for the stored engagement portal and API URL preferences.
    private const val PORTAL_URL_KEY: String = "portal_url_key"
    private const val API_URL_KEY: String = "api_url_key"
    private const val CURRENT_API_URL: String = "current_api_url_key"
    private const val SELECTED_API_PORTAL_URL_POSITION_KEY: String = "selected_api_portal_url_key"

    /**
     * All edits in body land in a single editor, so they are committed together.
     */
    private inline fun SharedPreferences.put(body: SharedPreferences.Editor.() -> Unit) = edit().apply(body).apply()
    private fun SharedPreferences.removeIfExists(vararg keys: String) = edit().apply {
        for (key in keys) {
            // Keys that are absent are skipped, and the remaining removals share one apply().
            if (contains(key)) remove(key)
        }
    }.apply()

    // The following variables map to the properties set through SharedPreferences.
    var selectedApiPortalPosition: Int
        get() = sharedPreferences?.getInt(SELECTED_API_PORTAL_URL_POSITION_KEY, 0) ?: 0
        set(value) = sharedPreferences!!.put { putInt(SELECTED_API_PORTAL_URL_POSITION_KEY, value) }

    /**
     * An unset key reads as an empty string, not null.
     */
    var apiUrls: String
        get() = sharedPreferences?.getString(API_URL_KEY, "") ?: ""
        set(value) = sharedPreferences!!.put { putString(API_URL_KEY, value) }
    var portalUrls: String
        get() = sharedPreferences?.getString(PORTAL_URL_KEY, "") ?: ""
        set(value) = sharedPreferences!!.put { putString(PORTAL_URL_KEY, value) }
    var currentApiUrl: String
        get() = sharedPreferences?.getString(CURRENT_API_URL, "") ?: ""
        set(value) = sharedPreferences!!.put { putString(CURRENT_API_URL, value) }

    /**
     * Removes stored credentials and session information.
     */
    fun removeCredentials() {
        // Only these six keys are removed; the URL and position entries stay.
        sharedPreferences!!.removeIfExists(
            Constants.SESSION_TOKEN_JSON_ID,
            Constants.CLIENT_JSON_ID,
            Constants.CREDENTIALS_JSON_ID,
            Constants.CREDENTIALS_REMEMBER_ME_SHARED_PREFS_ID,
            Constants.CREDENTIALS_USE_FINGERPRINT_SHARED_PREFS_ID,
            Constants.CREDENTIALS_ENCRYPTED_PASSWORD_ID
        )
    }
}
