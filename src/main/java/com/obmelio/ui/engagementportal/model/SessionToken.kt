/*
 * Holds a session login result that Gson fills from JSON keys and that Android can pass between
 * components as a Parcelable. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them: three strings, then two ints standing for booleans, then the
 * expiration minutes.
 */
package com.obmelio.ui.engagementportal.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.obmelio.ui.engagementportal.utils.readStringOrEmpty

data class SessionToken(
    @SerializedName("ClientGuid")
    val clientGuid: String,
    @SerializedName("SessionToken")
    val sessionToken: String,
    @SerializedName("FailureMessage")
    val failureMessage: String,
    @SerializedName("Success")
    val success: Boolean,
    @SerializedName("PasswordExpired")
    val passwordExpired: Boolean,
    @SerializedName("TokenSlidingExpirationMinutes")
    val tokenSlidingExpirationMinutes: Int
) : Parcelable {
    /**
     * Each boolean comes back true only for the int 1, matching the 1 or 0 that writeToParcel
     * stores.
     */
    constructor(source: Parcel) : this(
        source.readStringOrEmpty(),
        source.readStringOrEmpty(),
        source.readStringOrEmpty(),
        1 == source.readInt(),
        1 == source.readInt(),
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(writeParcel: Parcel, flags: Int) = with(writeParcel) {
        writeString(clientGuid)
        writeString(sessionToken)
        writeString(failureMessage)
        writeInt((if (success) 1 else 0))
        writeInt((if (passwordExpired) 1 else 0))
        writeInt(tokenSlidingExpirationMinutes)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionToken> = object : Parcelable.Creator<SessionToken> {
            override fun createFromParcel(source: Parcel): SessionToken =
                SessionToken(source)

            override fun newArray(size: Int): Array<SessionToken?> = arrayOfNulls(size)
        }
    }
}
