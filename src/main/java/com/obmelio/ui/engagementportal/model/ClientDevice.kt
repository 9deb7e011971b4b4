/*
 * Pairs a device's unique id with its token, both nullable, for Gson mapping.
 */
package com.obmelio.ui.engagementportal.model

import com.google.gson.annotations.SerializedName

data class ClientDevice(
    @SerializedName("UniqueDeviceId") val uniqueDeviceId: String?,
    @SerializedName("DeviceToken") val deviceToken: String?
)
