/*
 * Gson-mapped record of one notification's text in one language, with each property bound to the
 * JSON key named in its SerializedName annotation.
 */
package com.obmelio.ui.engagementportal.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a missing key leaves null.
 */
data class Translations (

    @SerializedName("notificationTranslationId") var notificationTranslationId : Int? = null,
    @SerializedName("notificationId") var notificationId : Int? = null,
    @SerializedName("languageId") var languageId : Int? = null,
    @SerializedName("text") var text : String? = null,
    @SerializedName("createdBy") var createdBy : String? = null,
    @SerializedName("dateCreated") var dateCreated : String? = null,
    @SerializedName("modifiedBy") var modifiedBy : String? = null,
    @SerializedName("dateModified") var dateModified : String? = null
)
