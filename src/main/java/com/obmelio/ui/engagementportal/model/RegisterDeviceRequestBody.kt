/*
 * Holds a device registration body: Gson writes each property under the JSON key named in its
 * annotation, with pushAllowed written as a JSON boolean.
 */
package com.obmelio.ui.engagementportal.model

import com.google.gson.annotations.SerializedName

data class RegisterDeviceRequestBody(
    @SerializedName("clientGuid") val clientGuid: String,
    @SerializedName("userName") val userName: String,
    @SerializedName("uniqueDeviceId") val uniqueDeviceId: String,
    @SerializedName("deviceType") val deviceType: String,
    @SerializedName("deviceToken") val deviceToken: String,
    @SerializedName("pushAllowed") val pushAllowed: Boolean)
