/*
 * Holds one content entry read from JSON by Gson, with each property filled from the key named in
 * its SerializedName annotation. Every property is mutable and has a default, so an instance can
 * be created empty and its fields assigned afterward.
 */
package com.obmelio.ui.engagementportal.model

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor. Timestamps,
 * priority and section stay raw strings and are not parsed here. The five audience lists start
 * empty rather than null when built in Kotlin.
 */
data class Content(
    @SerializedName("contentId")
    var contentId: Int? = null,
    @SerializedName("sectionId")
    var sectionId: Int? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("startDateTimeUtc")
    var startDateTimeUtc: String? = null,
    @SerializedName("endDateTimeUtc")
    var endDateTimeUtc: String? = null,
    @SerializedName("createdBy")
    var createdBy: String? = null,
    @SerializedName("dateCreated")
    var dateCreated: String? = null,
    @SerializedName("modifiedBy")
    var modifiedBy: String? = null,
    @SerializedName("dateModified")
    var dateModified: String? = null,
    @SerializedName("priority")
    var priority: String? = null,
    @SerializedName("hacClientContents")
    var hacClientContents: ArrayList<String> = arrayListOf(),
    @SerializedName("hacClientContentExclusions")
    var hacClientContentExclusions: ArrayList<String> = arrayListOf(),
    @SerializedName("hacClientServiceContents")
    var hacClientServiceContents: ArrayList<String> = arrayListOf(),
    @SerializedName("organizationContents")
    var organizationContents: ArrayList<String> = arrayListOf(),
    @SerializedName("organizationContentExclusions")
    var organizationContentExclusions: ArrayList<String> = arrayListOf(),
    @SerializedName("section")
    var section: String? = null
)
