/*
 * Carries login details that Gson writes under capitalized key names.
 */
package com.obmelio.ui.engagementportal.model

import com.google.gson.annotations.SerializedName

/**
 * Device defaults to Android. The three nullable device and push fields have no default, so
 * callers must pass them explicitly.
 */
data class Credentials(
    @SerializedName("ClientGuid")
    val clientGuid : String,
    @SerializedName("Username")
    val userName : String,
    @SerializedName("Password")
    val userPassword : String,
    @SerializedName("Device")
    val device : String = "Android",
    @SerializedName("UniqueDeviceId")
    val uniqueDeviceId : String?,
    @SerializedName("DeviceToken")
    val deviceToken : String?,
    @SerializedName("PushEnabled")
    val pushEnabled : Boolean?
)
