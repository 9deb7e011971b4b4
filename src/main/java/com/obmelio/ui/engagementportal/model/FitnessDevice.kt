/*
 * Gson-mapped model: @SerializedName binds each property to a capitalised JSON key such as
 * SessionToken, and activate is a plain true/false flag.
 */
package com.obmelio.ui.engagementportal.model

import com.google.gson.annotations.SerializedName

data class FitnessDevice(
    @SerializedName("SessionToken")
    val sessionToken: String,
    @SerializedName("FitnessProviderCode")
    val fitnessProviderCode: String,
    @SerializedName("ProviderResourceCode")
    val providerResourceCode: String,
    @SerializedName("Activate")
    val activate: Boolean)
