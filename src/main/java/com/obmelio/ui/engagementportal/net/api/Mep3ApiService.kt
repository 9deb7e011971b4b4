/*
 * Declares the Mep3 endpoints and a factory that builds them against ApiUrls.mep3ApiUrl with a
 * bearer token. Methods returning Call run only when executed or enqueued, while methods returning
 * rx.Observable run on subscription.
 */
package com.obmelio.ui.engagementportal.net.api

import com.obmelio.ui.engagementportal.model.ClientNew
import com.obmelio.ui.engagementportal.model.EmployerResources
import com.obmelio.ui.engagementportal.model.HAAppSettings
import com.obmelio.ui.engagementportal.model.LoginNotificationInfo
import com.obmelio.ui.engagementportal.model.OrgSearchResponse
import com.obmelio.ui.engagementportal.model.RegisterDeviceRequestBody
import com.obmelio.ui.engagementportal.model.VerificationCodeResponse
import java.math.BigDecimal
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

interface Mep3ApiService {

    companion object {
        /**
         * The token is captured when the client is built, so every request from this instance
         * sends that same token, and a new token needs a new instance.
         */
        fun create(accessToken: String): Mep3ApiService {
            val client = OkHttpClient.Builder()
                    .addInterceptor { chain ->
                        val builder = chain.request().newBuilder()
                        builder.addHeader("Authorization", "Bearer $accessToken")
                        chain.proceed(builder.build())
                    }.build()
			val retrofit = Retrofit.Builder()
					.baseUrl(ApiUrls.mep3ApiUrl)
					.addConverterFactory(GsonConverterFactory.create())
					.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
					.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
					.client(client)
					.build()

            return retrofit.create<Mep3ApiService>(Mep3ApiService::class.java)
        }
    }

    /**
     * The escaped dollar signs stop Kotlin from reading filter and top as string templates, so the
     * query parameters are sent named $filter and $top.
     */
    @GET("odata/v1/HacClientLoginSettings")
    fun getClientListFilteredByQuery(@Query("\$filter") query: String, @Query("\$top") top: String): Call<OrgSearchResponse>

    @GET("v1/HacClientSearch/{searchQuery}")
    fun doHacClientSearch(@Path("searchQuery") query: String?): Call<List<OrgSearchResponse>>

    /**
     * The BigDecimal id is written into the path in its string form.
     */
    @GET("v1/HacClientLoginSettings/{clientId}")
    fun clientLoginSettings(@Path("clientId") clientId: BigDecimal): Call<ClientNew>

    /**
     * The response type is Any, so the reply is not mapped to a model class.
     */
    @POST("v1/mobileapp/devices")
    fun doRegisterDevice(@Body requestBody: RegisterDeviceRequestBody): Observable<Any>


    @GET("odata/v1/HaAppSettings")
    fun obmeLioAppSettings(): Observable<HAAppSettings>

    @GET("MemberSiteApi/notifications/client/{clientId}")
    fun getClientNotifications(@Path("clientId") clientId: BigDecimal): Call<MutableList<LoginNotificationInfo>>

    @GET("v1/EmployerResources/{clientGuid}")
    fun getEmployerResources(@Path("clientGuid") clientGuid: String): Call<EmployerResources>

    /**
     * The code fills one path segment, which Retrofit URL-encodes.
     */
    @GET("v2/HacClientDirectLinkCodes/GetByCode/{code}")
    fun getVerificationCode(@Path("code") code: String): Observable<VerificationCodeResponse>
}
