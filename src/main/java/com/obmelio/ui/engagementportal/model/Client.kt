/*
 * Holds a client's portal settings, which Gson fills from the JSON keys named in each
 * SerializedName, and lets them pass between Android components as a Parcelable. A second
 * constructor builds one from a ClientNew and turns its null text fields into empty strings.
 * Parceling writes twelve values in a fixed order, and the Parcel constructor reads them back in
 * that same order.
 */
package com.obmelio.ui.engagementportal.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.obmelio.ui.engagementportal.utils.readStringOrEmpty
import java.math.BigDecimal

/**
 * clientId has no default, so every construction path must supply it; the other parameters take
 * the listed defaults when a Kotlin call leaves them out.
 */
data class Client(
    @SerializedName("ClientGuid") val clientGuid: String = "",
    @SerializedName("ClientID") val clientId: BigDecimal,
    @SerializedName("Name") val name: String = "",
    @SerializedName("RequiresLogin") val isLoginRequired: Boolean = true,
    @SerializedName("LogoFilename") val logoFilename: String = "",
    @SerializedName("Phone") val phone: String = "",
    @SerializedName("WelcomeMessage") val welcomeMessage: String = "",
    @SerializedName("LoginMessage") val loginMessage: String? = "",
    @SerializedName("RegisterMethod") val registerMethod: String = "",
    @SerializedName("SiteLoginModel") val siteLoginModel: String = "",
    @SerializedName("SsoErrorUrl") val ssoErrorUrl: String = "",
    @SerializedName("HasEAP") val hasEAP: Boolean = false,
    @SerializedName("HasSAP") val hasSAP: Boolean = false,
    @SerializedName("ShowWorkLife") val showWorkLife: Boolean? = false,
    @SerializedName("WorkLifeRefID") val workLifeRefId: String? = null,
    @SerializedName("CustomStyleSheet") val customStyleSheet: String = "",
    @SerializedName("EmailAddress") val emailAddress: String? = null,
    @SerializedName("OptInMep3") val optInMep3: Boolean = false,
    @SerializedName("HasEapOnlineOnly") val hasEapOnlineOnly: Boolean = false
) : Parcelable {
    /**
     * customStyleSheet is always set empty here rather than copied, while loginMessage,
     * emailAddress and workLifeRefId pass through and may stay null.
     */
    constructor(clientNew: ClientNew) : this(
        clientGuid = clientNew.clientGuid ?: "",
        clientId = clientNew.clientId,
        name = clientNew.name ?: "",
        hasEAP = clientNew.hasEAP,
        hasSAP = clientNew.hasSAP,
        isLoginRequired = clientNew.isLoginRequired,
        logoFilename = clientNew.logoFilename ?: "",
        loginMessage = clientNew.loginMessage,
        phone = clientNew.phone ?: "",
        registerMethod = clientNew.registerMethod ?: "",
        siteLoginModel = clientNew.siteLoginModel ?: "",
        ssoErrorUrl = clientNew.ssoErrorUrl ?: "",
        customStyleSheet = "",
        welcomeMessage = clientNew.welcomeMessage ?: "",
        emailAddress = clientNew.emailAddress,
        showWorkLife = clientNew.showWorkLife,
        workLifeRefId = clientNew.workLifeRefId,
        optInMep3 = clientNew.optInMep3,
        hasEapOnlineOnly = clientNew.hasEapOnlineOnly
    )

    /**
     * Arguments are positional and must match writeToParcel's order: the first eleven fill
     * clientGuid through ssoErrorUrl, then the named optInMep3 takes the twelfth. For example, a
     * true isLoginRequired is written as 1 and reads back as true.
     */
    constructor(source: Parcel) : this(
        source.readStringOrEmpty(),
        source.readSerializable() as BigDecimal,
        source.readStringOrEmpty(),
        1 == source.readInt(),
        source.readStringOrEmpty(),
        source.readStringOrEmpty(),
        source.readStringOrEmpty(),
        source.readStringOrEmpty(),
        source.readStringOrEmpty(),
        source.readStringOrEmpty(),
        source.readStringOrEmpty(),
        optInMep3 = 1 == source.readInt()
    )

    /**
     * Only twelve fields are written, so hasEAP, hasSAP, showWorkLife, workLifeRefId,
     * customStyleSheet, emailAddress and hasEapOnlineOnly come back as their defaults after a
     * parcel round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(clientGuid)
            writeSerializable(clientId)
            writeString(name)
            writeInt((if (isLoginRequired) 1 else 0))
            writeString(logoFilename)
            writeString(phone)
            writeString(welcomeMessage)
            writeString(loginMessage)
            writeString(registerMethod)
            writeString(siteLoginModel)
            writeString(ssoErrorUrl)
            writeInt((if (optInMep3) 1 else 0))
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Client> = object : Parcelable.Creator<Client> {
            override fun createFromParcel(source: Parcel): Client =
                Client(source)

            override fun newArray(size: Int): Array<Client?> = arrayOfNulls(size)
        }
    }
}
