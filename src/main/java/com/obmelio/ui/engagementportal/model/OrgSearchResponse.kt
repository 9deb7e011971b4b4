package com.obmelio.ui.engagementportal.model

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * clientId is a BigDecimal here but an Int in Mep3TokenResponse.
 */
data class OrgSearchResponse(
    @SerializedName("clientGuid") val clientGuid: String = "",
    @SerializedName("clientId") val clientId: BigDecimal,
    @SerializedName("clientName") val name: String = "" )

/**
 * The MEP3 organisation search answers with the same fields.
 */
typealias HacClientSearchResult = OrgSearchResponse
