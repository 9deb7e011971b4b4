/*
 * Declares login, client lookup, device-token and app-settings endpoints relative to a base URL
 * supplied by the Retrofit instance that builds them. Each returns an rx.Observable that sends its
 * request on subscription.
 */
package com.obmelio.ui.engagementportal.net.api

import com.obmelio.ui.engagementportal.model.Client
import com.obmelio.ui.engagementportal.model.ClientDevice
import com.obmelio.ui.engagementportal.model.Credentials
import com.obmelio.ui.engagementportal.model.HAAppSettings
import com.obmelio.ui.engagementportal.model.OrgSearchResponse
import com.obmelio.ui.engagementportal.model.SessionToken
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import rx.Observable

interface PublicApiService {

	@POST("MemberLogin")
	fun login(@Body credentials: Credentials): Observable<SessionToken>

	/**
	 * Client names and queries are path parameters, so Retrofit URL-encodes each one into a single
	 * segment.
	 */
	@GET("ClientLoginSettings/{clientName}")
	fun clientLoginSettings(@Path("clientName") clientName: String): Observable<Client>

	@GET("FilteredClientNames/{query}")
	fun getClientListFilteredByQuery(@Path("query") query: String): Observable<List<OrgSearchResponse>>

	@POST("DeviceTokenSet")
	fun updateClientDevice(@Body clientDevice: ClientDevice): Observable<Any>

	@GET("HaAppSettings")
	fun obmeLioAppSettings(): Observable<HAAppSettings>

}
