/*
 * Holds the base URLs for each server environment and the currently selected set. The four var
 * fields start at the live values and are process-wide state that other code may reassign, for
 * instance from an apiConfigs entry. The derived link URLs are getters, so they follow portalUrl
 * whenever it changes. Reassigning apiUrl does not change an api already made by
 * ApiProvider.buildApi, which captured the string it was given.
 */
package com.obmelio.ui.engagementportal.net.api

import com.obmelio.ui.engagementportal.model.ApiConfig

object ApiUrls {

    /**
     * Every environment has four base URLs, each ending in a slash, which Retrofit requires of a
     * baseUrl and which the derived getters rely on when appending paths.
     */
    const val LIVE_API_URL = "https://services.portal.example/Public/Api/"
    const val LIVE_PORTAL_URL = "https://members.portal.example/"
    const val LIVE_IDENTITY_SERVER_URL = "https://identity.portal.example/"
    const val LIVE_MEP3_API_URL = "https://api.portal.example/"

    const val STAGING_API_URL = "https://stageservices.portal.example/Public/API/"
    const val STAGING_PORTAL_URL = "https://stagemembers.portal.example/"
    const val STAGING_IDENTITY_SERVER_URL = "https://stageidentity.portal.example/"
    const val STAGING_MEP3_API_URL = "https://stageapi.portal.example/"

    const val DEV_API_URL = "https://devservices.portal.example/Public/API/"
    const val DEV_PORTAL_URL = "https://devmembers.portal.example/"
    const val DEV_IDENTITY_SERVER_URL = "https://devidentity.portal.example/"
    const val DEV_MEP3_API_URL = "https://devapi.portal.example/"

    const val STAGE_HOT_FIX_API_URL = "https://stageservices-hotfix.portal.example/Public/API/"
    const val STAGE_HOT_FIX_PORTAL_URL = "https://stagemembers-hotfix.portal.example/"
    const val STAGE_HOT_FIX_IDENTITY_SERVER_URL = "https://stageidentity-hotfix.portal.example/"
    const val STAGE_HOT_FIX_MEP3_API_URL = "https://stageapi-hotfix.portal.example/"

    /**
     * These start on live and are the values the rest of the app reads; switching environments
     * means assigning all four together.
     */
    var apiUrl = LIVE_API_URL
    var portalUrl = LIVE_PORTAL_URL
    /**
     * The anonymous sign-in URLs are val and stay fixed whatever environment is selected.
     */
    val anonymousEapSignInUrl = "https://eap.signin.example/"
    val mep3AnonymousEapSignInUrl = "https://eap2.signin.example/"
    var identityServerUrl = LIVE_IDENTITY_SERVER_URL
    var mep3ApiUrl = LIVE_MEP3_API_URL


    val extLinkingUrl
        get() = "${portalUrl}Register/"

    val guidRedirectUrl
        get() = "${portalUrl}shared/hamemberlink?redir="

    val mep3GuidRedirectUrl
        get() = "${portalUrl}ha/?hacRedirect="

    /**
     * Each read builds a new list of four entries in the order Dev, Staging, Live, Stage Hot Fix.
     * Each entry is passed, by position, a label and then the API, portal, identity server and
     * MEP3 API URLs.
     */
    val apiConfigs: List<ApiConfig>
        get() = listOf(
                ApiConfig(
                        "Dev",
                        DEV_API_URL,
                        DEV_PORTAL_URL,
                        DEV_IDENTITY_SERVER_URL,
                        DEV_MEP3_API_URL
                ),
                ApiConfig(
                        "Staging",
                        STAGING_API_URL,
                        STAGING_PORTAL_URL,
                        STAGING_IDENTITY_SERVER_URL,
                        STAGING_MEP3_API_URL
                ),
                ApiConfig(
                        "Live",
                        LIVE_API_URL,
                        LIVE_PORTAL_URL,
                        LIVE_IDENTITY_SERVER_URL,
                        LIVE_MEP3_API_URL
                ),
                ApiConfig(
                        "Stage Hot Fix",
                        STAGE_HOT_FIX_API_URL,
                        STAGE_HOT_FIX_PORTAL_URL,
                        STAGE_HOT_FIX_IDENTITY_SERVER_URL,
                        STAGE_HOT_FIX_MEP3_API_URL
                )
        )
}
