/*
 * Gson fills these two strings from the JSON keys error and error_description.
 */
package com.obmelio.ui.engagementportal.model

import com.google.gson.annotations.SerializedName

data class ApiErrorResponse(
   @SerializedName("error")
   val error: String,
   @SerializedName("error_description")
   val errorDescription: String)
