/*
 * Builds Mep3ApiService instances through the ApiProvider base class, adding a header interceptor
 * made from the client GUID and user name before the base class builds the API.
 */
package com.obmelio.ui.engagementportal.net.api

import com.obmelio.ui.engagementportal.net.api.interceptor.Mep3HeaderInterceptor
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class Mep3ApiProvider @Inject constructor(
) : ApiProvider<Mep3ApiService>(Mep3ApiService::class.java) {

    fun buildApi(baseUrl: String, clientGuid: String, userName: String): Mep3ApiService {
        val okHttpClientBuilder = okHttpClientBuilder
        okHttpClientBuilder.addInterceptor(
                Mep3HeaderInterceptor(clientGuid, userName)
        )
        return this.buildApi(baseUrl, okHttpClientBuilder)
    }
}
