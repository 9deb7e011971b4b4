/*
 * Holds a token reply that Gson maps from JSON, pairing the access token and its lifetime with
 * client identifiers.
 */
package com.obmelio.ui.engagementportal.model

import com.google.gson.annotations.SerializedName

data class Mep3TokenResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("expires_in") val expiresIn: Long,
    @SerializedName("token_type") val tokenType: String,
    @SerializedName("ClientGuid") val clientGuid: String,
    @SerializedName("ClientId") val clientId: Int
)
