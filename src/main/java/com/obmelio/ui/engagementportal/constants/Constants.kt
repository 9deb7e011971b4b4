/*
 * Holds the app's shared string constants as companion properties, so they are read as Constants.X
 * without an instance. The keys in the first group are the application prefix joined to a dotted
 * suffix. The second group holds relative sign-in paths and a query postfix for the web view. The
 * last group holds fixed tags for controllers and web views.
 */
package com.obmelio.ui.engagementportal.constants

class Constants {
    companion object {
        /**
         * Every ID below is this prefix plus a dotted suffix, e.g.
         * "com.obmelio.ui.constants.client.json.id", which keeps the keys apart from keys
         * that don't carry the prefix.
         */
        val applicationId = "com.obmelio.ui"

        // Contexts
        val CONTROLLER_LOGIN_USER_LINK_EVENT_EXTRA_ID = "$applicationId${".constants.controller.login.user.link.event.extra.id"}"
        val CLIENT_JSON_ID = "$applicationId${".constants.client.json.id"}"
        val CLIENT_VERIFICATION_CODE_ID = "$applicationId${".constants.verification.code.id"}"
        val SESSION_TOKEN_JSON_ID = "$applicationId${".constants.session.token.json.id"}"
        val MEP3_TOKEN_JSON_ID = "$applicationId${".constants.mep3.token.json.id"}"
        val CREDENTIALS_JSON_ID = "$applicationId${".constants.credentials.json.id"}"
        val CREDENTIALS_REMEMBER_ME_SHARED_PREFS_ID = "$applicationId${".constants.credentials.remember.me.shared.prefs.id"}"
        val CREDENTIALS_USE_FINGERPRINT_SHARED_PREFS_ID = "$applicationId${".constants.credentials.use.fingerprint.shared.prefs.id"}"
        val CREDENTIALS_ENCRYPTED_PASSWORD_ID = "$applicationId${".constants.credentials.encrypted.password.id"}"

        // WebView
        val CONTROLLER_LOGIN_ANONYMOUS_EAP_SIGN_IN_URI = "gateway.jsp?SingleSignIn:refid="
        val CONTROLLER_LOGIN_MEP3_ANONYMOUS_EAP_SIGN_IN_URI = "welcome?scheme=hashcode&target=&o="
        val CONTROLLER_LOGIN_USER_BTN_SIGN_IN_URI = "Account/mobilesso"
        val CONTROLLER_MEP3_LOGIN_SIGN_IN_URI = "Account/NativeMobileLogin"
        /**
         * A query string whose ReturnUrl uses the custom nativelink scheme rather than http.
         */
        val MEP3_EXTERNAL_LINKING_POSTFIX = "NativeApp=true&ReturnUrl=nativelink://Login"

        // Controller Tags
        val CONTROLLER_PORTAL_WEBVIEW_TAG = "portal_webview_tag"
        val CONTROLLER_NEW_TAB_WEBVIEW_TAG = "new_tab_webview_tag"
        val CONTROLLER_HOME = "home_controller"
        val CONTROLLER_ORG_SEARCH = "org_search_controller"
        val CONTROLLER_VERIFICATION_CODE = "verification_code_controller"
        val CONTROLLER_LOGIN = "login_controller"
        val CONTROLLER_REGISTER = "register_controller"
    }
}
