/*
 * Gson-mapped verification reply; the field-targeted annotation maps the JSON key hacClientId onto
 * clientId, held as BigDecimal.
 */
package com.obmelio.ui.engagementportal.model

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

data class VerificationCodeResponse (@field:SerializedName("hacClientId") val clientId: BigDecimal
                                     ,@field:SerializedName("clientGuid") val clientGuid: String = ""
)
