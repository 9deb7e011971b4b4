/*
 * Carries a member's profile and account flags as Gson reads them, mapping each PascalCase JSON
 * key through its SerializedName annotation to a camelCase property.
 */
package com.obmelio.ui.engagementportal.model

import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so there is no no-argument constructor, and all properties are val,
 * so changes go through copy. Gson then creates the object without running the constructor, and a
 * key absent from the JSON leaves its property null, false or zero despite the non-null types.
 */
data class MemberDetails(
    @SerializedName("MemberID")
    val memberID: Int,
    @SerializedName("Username")
    val username: String,
    @SerializedName("FirstName")
    val firstName: String,
    @SerializedName("LastName")
    val lastName: String,
    @SerializedName("PreferredName")
    val preferredName: String,
    @SerializedName("Gender")
    val gender: String,
    @SerializedName("BirthDate")
    val birthDate: String,
    @SerializedName("PreferredLanguageCode")
    val preferredLanguageCode: String,
    @SerializedName("MemberZipCode")
    val memberZipCode: String,
    @SerializedName("Device")
    val device: String,
    @SerializedName("IsSso")
    val isSso: Boolean,
    @SerializedName("IsPasswordExpired")
    val isPasswordExpired: Boolean,
    @SerializedName("IsEmailNeedsVerification")
    val isEmailNeedsVerification: Boolean,
    @SerializedName("EmailAddress")
    val emailAddress: String,
    @SerializedName("ValidicUserID")
    val validicUserID: String,
    @SerializedName("ValidicToken")
    val validicToken: String,
    @SerializedName("WellnessCoachingStatus")
    val wellnessCoachingStatus: String,
    @SerializedName("WellnessCoachingUnread")
    val wellnessCoachingUnread: Int
)
