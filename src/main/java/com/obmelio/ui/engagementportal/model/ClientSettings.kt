/*
 * Holds one client's portal configuration as Gson decodes it from JSON. Each property is bound to
 * a JSON key through @SerializedName, so the Kotlin name can differ from the key, as RequiresLogin
 * does for isLoginRequired. The properties cover contact details, link targets, identifiers,
 * service-type lists, news items and the nested MemberDetails.
 */
package com.obmelio.ui.engagementportal.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these properties by reflection rather than through this constructor. A key missing
 * from the JSON therefore leaves its property null even though the type is non-null. The key
 * memberDetails is the only lowercase one, and its case must match the payload exactly. Elements
 * of news come back as generic maps, strings, doubles or booleans.
 */
data class ClientSettings(
    @SerializedName("MedicalBillSaverPercent")
    val medicalBillSaverPercent: Int,
    @SerializedName("ClientGuid")
    val clientGuid: String,
    @SerializedName("ClientID")
    val clientId: Int,
    @SerializedName("Name")
    val name: String,
    @SerializedName("PhoneNumber")
    val phone: String,
    @SerializedName("EmailAddress")
    val emailAddress: String,
    @SerializedName("WelcomeMessage")
    val welcomeMessage: String,
    @SerializedName("CustomURL")
    val customURL: String,
    @SerializedName("HCEPlusRxUrl")
    val hcePlusRxUrl: String,
    @SerializedName("HCEPlusDentalUrl")
    val hcePlusDentalUrl: String,
    @SerializedName("MedicalChecklistUrl")
    val medicalChecklistUrl: String,
    @SerializedName("TelemedicineUrl")
    val telemedicineUrl: String,
    @SerializedName("MedChoiceSupportUrl")
    val medChoiceSupportUrl: String,
    @SerializedName("WorkLifeRefID")
    val workLifeRefID: String,
    @SerializedName("LogoFilename")
    val logoFilename: String,
    @SerializedName("MemberVideoFilename")
    val memberVideoFilename: String,
    @SerializedName("SiteLoginModel")
    val siteLoginModel: String,
    @SerializedName("RegisterMethod")
    val registerMethod: String,
    @SerializedName("RequiresLogin")
    val isLoginRequired: Boolean,
    @SerializedName("ValidicOrganizationID")
    val validicOrganizationID: String,
    @SerializedName("ValidicAccessToken")
    val validicAccessToken: String,
    @SerializedName("ServiceTypeEnums")
    val serviceTypeEnums: List<String>,
    @SerializedName("ServiceTypeCodes")
    val serviceTypeCodes: List<String>,
    @SerializedName("News")
    val news: List<Any>,
    @SerializedName("memberDetails")
    val memberDetails: MemberDetails
)
