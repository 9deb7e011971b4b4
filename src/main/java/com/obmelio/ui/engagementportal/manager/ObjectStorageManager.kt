/*
 * Base for storing one object of type T in SharedPreferences as Gson JSON under a single key
 * chosen by each subclass, which must implement getKey and read.
 */
package com.obmelio.ui.engagementportal.manager

import android.content.SharedPreferences

import com.google.gson.Gson
import com.obmelio.ui.engagementportal.utils.remove

abstract class ObjectStorageManager<T>(
    protected val sharedPreferences: SharedPreferences
) {

    protected abstract fun getKey(): String

    fun save(value: T) {
        val prefsEditor = sharedPreferences.edit()
        // Saving replaces whatever JSON was stored under the key, and apply writes it to disk
        // asynchronously.
        val json = Gson().toJson(value)
        prefsEditor.putString(getKey(), json)
        prefsEditor.apply()
    }

    abstract fun read(): T?

    fun clear() {
        // After clearing, read in every subclass here returns null, because the key is gone.
        sharedPreferences.remove(getKey())
    }

    /**
     * Reified generic parse that subclasses can use: an empty or missing entry or a failed parse
     * returns null.
     */
    protected inline fun <reified M> readObject(): M? {
        val json: String? = sharedPreferences.getString(getKey(), "")
        return try {
            if (!json.isNullOrEmpty()) {
                val gson = Gson()
                gson.fromJson(json, M::class.java)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

}
