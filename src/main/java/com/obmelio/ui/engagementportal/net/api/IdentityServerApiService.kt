/*
 * Builds a Retrofit client for the identity server and declares one token request: a form-encoded
 * POST whose fields come from a caller-supplied map, with the reply parsed into Mep3TokenResponse.
 */
package com.obmelio.ui.engagementportal.net.api

import com.obmelio.ui.engagementportal.model.Mep3TokenResponse
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

interface IdentityServerApiService {

    companion object {
        fun create(): IdentityServerApiService {
            val client = OkHttpClient.Builder()
                    .addInterceptor { chain ->
                        val builder = chain.request().newBuilder()
                        chain.proceed(builder.build())
                    }.build()


            val retrofit = Retrofit.Builder()
                    .baseUrl(ApiUrls.identityServerUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client)
                    .build()

            return retrofit.create(IdentityServerApiService::class.java)
        }
    }

    /**
     * Each map entry is sent as one url-encoded form field.
     */
    @FormUrlEncoded
    @POST("connect/token")
    fun getReferenceToken(
            @FieldMap body: Map<String, String>): Observable<Mep3TokenResponse>

}
