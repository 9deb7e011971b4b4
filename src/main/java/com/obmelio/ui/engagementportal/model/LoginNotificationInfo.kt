/*
 * Holds one login notification as Gson reads it from JSON, each property bound to the key in its
 * SerializedName annotation.
 */
package com.obmelio.ui.engagementportal.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor. Keys missing from the
 * JSON then keep null, an empty translations list or a new Content.
 */
data class LoginNotificationInfo(
    @SerializedName("notificationId") var notificationId: Int? = null,
    @SerializedName("contentId") var contentId: Int? = null,
    @SerializedName("text") var text: String? = null,
    @SerializedName("createdBy") var createdBy: String? = null,
    @SerializedName("dateCreated") var dateCreated: String? = null,
    @SerializedName("modifiedBy") var modifiedBy: String? = null,
    @SerializedName("dateModified") var dateModified: String? = null,
    @SerializedName("translations") var translations: ArrayList<Translations> = arrayListOf(),
    @SerializedName("content") var content: Content? = Content()
)
