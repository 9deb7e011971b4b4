/*
 * Decodes a SessionToken from JSON kept in the injected SharedPreferences under a fixed key,
 * overriding the base manager's key and read.
 */
package com.obmelio.ui.engagementportal.manager

import android.content.SharedPreferences
import com.google.gson.Gson
import com.obmelio.ui.engagementportal.constants.Constants
import com.obmelio.ui.engagementportal.model.SessionToken
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionTokenManager @Inject constructor(sharedPreferences: SharedPreferences)
    : ObjectStorageManager<SessionToken>(sharedPreferences) {

    override fun getKey(): String = Constants.SESSION_TOKEN_JSON_ID

    override fun read(): SessionToken? {
        val jsonString = sharedPreferences.getString(getKey(), "")

        // A missing or empty stored value returns null without calling Gson.
        return if (!jsonString.isNullOrEmpty()) {
            try {
                return Gson().fromJson<SessionToken>(jsonString, SessionToken::class.java)
            } catch (e: Exception) {
                // Malformed JSON returns null instead of throwing to the caller.
                null
            }
        } else null
    }

}
