/*
 * Keeps one Credentials object in SharedPreferences as Gson JSON under
 * Constants.CREDENTIALS_JSON_ID, with save and clear inherited from ObjectStorageManager and read
 * parsing it back.
 */
package com.obmelio.ui.engagementportal.manager

import android.content.SharedPreferences

import com.google.gson.Gson
import com.obmelio.ui.engagementportal.constants.Constants
import com.obmelio.ui.engagementportal.model.Credentials

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CredentialManager @Inject constructor(
    sharedPreferences: SharedPreferences
) : ObjectStorageManager<Credentials>(sharedPreferences){

    override fun getKey(): String = Constants.CREDENTIALS_JSON_ID

    override fun read(): Credentials? {
        // If nothing is stored, getString returns the empty default, which the check below maps to
        // null.
        val json: String? = sharedPreferences.getString(getKey(), "")
        return try {
            if (!json.isNullOrEmpty()) {
                val gson = Gson()
                gson.fromJson(json, Credentials::class.java)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

}
