/*
 * Holds a client record that Gson fills from the JSON keys named in each SerializedName, and lets
 * Android pass it between components as a Parcelable. writeToParcel and the Parcel constructor
 * form a pair: the constructor must read values in the same order and with the same types that
 * writeToParcel writes them. Android rebuilds instances through CREATOR, which calls that
 * constructor.
 */
package com.obmelio.ui.engagementportal.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.obmelio.ui.engagementportal.utils.readStringOrEmpty
import java.math.BigDecimal

/**
 * Data class that represents a client.
 */
data class ClientNew(
        @SerializedName("clientGuid")
        val clientGuid: String? = "",
        @SerializedName("hacClientId")
        val clientId: BigDecimal,
        @SerializedName("clientName")
        val name: String? = "",
        @SerializedName("requiresLogin")
        val isLoginRequired: Boolean = true,
        @SerializedName("logoFilename")
        val logoFilename: String? = "",
        @SerializedName("phoneNumber")
        val phone: String? = "",
        @SerializedName("welcomeMessage")
        val welcomeMessage: String? = "",
        @SerializedName("registrationMethodCode")
        val registerMethod: String? = "",
        @SerializedName("loginModelCode")
        val siteLoginModel: String? = "",
        @SerializedName("loginMessage")
        val loginMessage: String? = null,
        @SerializedName("ssoErrorUrl")
        val ssoErrorUrl: String? = "",
        @SerializedName("showEap")
        val hasEAP: Boolean = false,
        @SerializedName("showSap")
        val hasSAP: Boolean = false,
        @SerializedName("showWorkLife")
        val showWorkLife: Boolean = false,
        @SerializedName("workLifeRefId")
        val workLifeRefId: String? = null,
        @SerializedName("emailAddress")
        val emailAddress: String? = null,
        @SerializedName("mep3Enabled")
        val optInMep3: Boolean = false,
        @SerializedName("hasEapOnlineOnly")
        val hasEapOnlineOnly: Boolean = false,
        @SerializedName("legacyEnabled")
        val legacyEnabled: Boolean = false,
        @SerializedName("allowSso")
        val allowSso: Boolean = false,
        @SerializedName("active")
        val active: Boolean = false) : Parcelable
{
    companion object
    {
        // JvmField exposes CREATOR as a plain static field, which is how the Parcelable mechanism
        // finds it, rather than through a companion getter.
        @JvmField
        @Suppress("unused")
        val CREATOR = object : android.os.Parcelable.Creator<ClientNew>
        {
            // Delegates to the Parcel constructor, so reading stays in step with writeToParcel.
            override fun createFromParcel(source: android.os.Parcel): ClientNew = ClientNew(source)
            override fun newArray(size: Int): Array<ClientNew?> = arrayOfNulls(size)
        }
    }

    // Only the first eleven properties and optInMep3 are parcelled; the rest take their defaults.
    constructor(source: android.os.Parcel) : this(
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

    // Writes twelve values in this order: clientGuid, clientId, name, the login flag, seven
    // strings, then optInMep3. Any reordering here needs the same change in the constructor, or
    // every later value is read into the wrong field.
    override fun writeToParcel(dest: android.os.Parcel, flags: Int)
    {
        with(dest)
        {
            writeString(clientGuid)
            // The BigDecimal goes through Java serialization, and the constructor casts it back
            // with a non-null cast that throws if the stream is out of step.
            writeSerializable(clientId)
            writeString(name)
            // Booleans travel as Int: true is written as 1, and the reader maps only 1 back to
            // true.
            writeInt((if (isLoginRequired) 1 else 0))
            writeString(logoFilename)
            writeString(phone)
            writeString(welcomeMessage)
            writeString(registerMethod)
            writeString(siteLoginModel)
            writeString(loginMessage)
            writeString(ssoErrorUrl)
            // optInMep3 is not written, so hasEAP, allowSso, active and the other later flags come
            // back false after a round trip even if they were true.
            writeInt((if (optInMep3) 1 else 0))
        }
    }

    override fun describeContents(): Int
    {
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0
    }
}
