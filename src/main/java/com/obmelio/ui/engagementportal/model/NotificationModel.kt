/*
 * Pulls title, body and url from an optional map; each stays null if the map or key is missing.
 */
package com.obmelio.ui.engagementportal.model

class NotificationModel(data: Map<String, String>?) {
    companion object {
        val URL_KEY = "NotificationModel.url"
    }

    val title: String? = data?.get("title")
    val body: String? = data?.get("body")
    val url: String? = data?.get("url")
}
