/*
 * Gson model of app-wide settings: a version string per platform, notification text, audit fields
 * and several access and update flags, plus one shared copy held in the companion.
 */
package com.obmelio.ui.engagementportal.model

import com.google.gson.annotations.SerializedName

/**
 * Keys match the camelCase JSON names, except iOSVersion, which is read from iosVersion;
 * siteNotificationMessage alone may be null, and dates stay raw strings with no parsing here.
 */
data class HAAppSettings(   @SerializedName("iosVersion")
                        val iOSVersion: String,
                        @SerializedName("androidVersion")
                        val androidVersion: String,
                        @SerializedName("notificationMessage")
                        val notificationMessage: String,
                        @SerializedName("createdBy")
                        val createdBy: String,
                        @SerializedName("dateCreated")
                        val dateCreated: String,
                        @SerializedName("modifiedBy")
                        val modifiedBy: String,
                        @SerializedName("dateModified")
                        val dateModified: String,
                        @SerializedName("blockAppAccess")
                        val blockAppAccess: Boolean,
                        @SerializedName("forceIosUpdate")
                        val forceIosUpdate: Boolean,
                        @SerializedName("forceAndroidUpdate")
                        val forceAndroidUpdate: Boolean,
                        @SerializedName("enableClientCodeVerification")
                        val enableClientCodeVerification: Boolean,
                        @SerializedName("siteNotificationMessage")
                        val siteNotificationMessage: String?
){
    companion object{
       /**
        * Reading instance before any assignment throws UninitializedPropertyAccessException, so it
        * must be set first; a later assignment replaces it for every reader.
        */
       lateinit var instance: HAAppSettings
    }
}
