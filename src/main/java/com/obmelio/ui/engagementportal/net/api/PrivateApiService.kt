/*
 * Declares two POST endpoints whose bodies are serialized by the converter of whichever Retrofit
 * instance builds this interface. No base URL or client is set up here.
 */
package com.obmelio.ui.engagementportal.net.api

import com.google.gson.JsonObject
import com.obmelio.ui.engagementportal.model.ClientSettingsResponse
import com.obmelio.ui.engagementportal.model.FitnessDevice
import com.obmelio.ui.engagementportal.model.FitnessDeviceResponse
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface PrivateApiService {

	@POST("ClientSettings_v2")
	fun clientSettings(@Body sessionToken: JsonObject): Observable<ClientSettingsResponse>

    @POST("FitnessDevice")
    fun fitnessDevice(@Body fitnessDevice: FitnessDevice): Observable<FitnessDeviceResponse>
}
