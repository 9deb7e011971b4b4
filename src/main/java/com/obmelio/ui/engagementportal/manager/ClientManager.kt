/*
 * Keeps one Client in SharedPreferences as Gson JSON under Constants.CLIENT_JSON_ID; save and
 * clear come from ObjectStorageManager, and read turns the stored text back into a Client.
 */
package com.obmelio.ui.engagementportal.manager

import android.content.SharedPreferences

import com.google.gson.Gson
import com.obmelio.ui.engagementportal.constants.Constants
import com.obmelio.ui.engagementportal.model.Client

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ClientManager @Inject constructor(
    sharedPreferences: SharedPreferences
) : ObjectStorageManager<Client>(sharedPreferences){

    override fun getKey(): String = Constants.CLIENT_JSON_ID

    override fun read(): Client? {
        // A missing key yields the empty default, so an absent entry and an empty one both read as
        // null.
        val json: String? = sharedPreferences.getString(getKey(), "")
        return try {
            if (!json.isNullOrEmpty()) {
                val gson = Gson()
                gson.fromJson(json, Client::class.java)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }


}
