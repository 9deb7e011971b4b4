/*
 * Holds the organization id, user id and user token together as one immutable value.
 */
package com.obmelio.ui.engagementportal.model

data class ValidicUserInfo(
    val organizationId: String,
    val userId: String,
    val userToken: String
)
