/*
 * Keeps one Mep3TokenResponse in SharedPreferences as Gson JSON under
 * Constants.MEP3_TOKEN_JSON_ID, inheriting save and clear and parsing the stored text back in
 * read.
 */
package com.obmelio.ui.engagementportal.manager

import android.content.SharedPreferences

import com.google.gson.Gson
import com.obmelio.ui.engagementportal.constants.Constants
import com.obmelio.ui.engagementportal.model.Mep3TokenResponse

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class Mep3TokenManager @Inject constructor(
    sharedPreferences: SharedPreferences
) : ObjectStorageManager<Mep3TokenResponse>(sharedPreferences) {
    override fun getKey(): String = Constants.MEP3_TOKEN_JSON_ID

    override fun read(): Mep3TokenResponse? {
        // An absent key returns the empty default, so read gives null both before any save and
        // after clear.
        val json: String? = sharedPreferences.getString(getKey(), "")
        return try {
            if (!json.isNullOrEmpty()) {
                val gson = Gson()
                gson.fromJson(json, Mep3TokenResponse::class.java)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }
}
