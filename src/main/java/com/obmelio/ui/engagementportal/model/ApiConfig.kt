package com.obmelio.ui.engagementportal.model

/**
 * Identity and MEP3 URLs default to the staging hosts unless passed explicitly.
 */
data class ApiConfig(val title: String,
                     val apiUrl: String,
                     val portalUrl: String,
                     val identityServerUrl: String = "https://stageidentity.portal.example/",
                     val mep3ApiUrl: String = "https://stageapi.portal.example/") {

    companion object {
        // Uses the same URL for title, API and portal; identity and MEP3 hosts keep their defaults
        fun create(url: String): ApiConfig = ApiConfig(url, url, url)
    }
}
