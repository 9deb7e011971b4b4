/*
 * Binds the generic ApiProvider to PublicApiService with no extra configuration.
 */
package com.obmelio.ui.engagementportal.net.api

class PublicApiProvider : ApiProvider<PublicApiService>(PublicApiService::class.java)
