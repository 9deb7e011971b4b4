/*
 * Pairs the session token with the client settings in one Gson-decoded reply.
 */
package com.obmelio.ui.engagementportal.model

import com.google.gson.annotations.SerializedName

data class ClientSettingsResponse(
    @SerializedName("SessionToken")
    val sessionToken: String,
    @SerializedName("ClientSettings")
    val clientSettings: ClientSettings
)
