/*
 * Each of three link kinds carries two path prefixes, mepPrefix and mep3Prefix; only REGISTER's
 * two differ.
 */
package com.obmelio.ui.engagementportal.model

enum class ExternalLinkType(val mepPrefix: String, val mep3Prefix: String) {
    REGISTER("Register", "MemberRegistration"),
    FORGOT_PASSWORD("ForgotPassword", "ForgotPassword"),
    FORGOT_USERNAME("ForgotUsername", "ForgotUsername")
}
