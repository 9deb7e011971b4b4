package com.obmelio.ui.engagementportal.model

import com.google.gson.annotations.SerializedName

/**
 * One way to reach the organisation, such as a phone number or an e-mail address.
 */
data class Contact(
    @SerializedName("type") val type: String?,
    @SerializedName("value") val value: String?
)

/**
 * The organisation's resources; only its contacts are read.
 */
data class EmployerResources(
    @SerializedName("contacts") val contacts: MutableList<Contact>?
)
