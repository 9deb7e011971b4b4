/*
 * Gson model whose Success arrives as an Int, alongside a session token.
 */
package com.obmelio.ui.engagementportal.model

import com.google.gson.annotations.SerializedName

data class FitnessDeviceResponse(
    @SerializedName("Success")
    val success: Int,
    @SerializedName("SessionToken")
    val sessionToken: String)
