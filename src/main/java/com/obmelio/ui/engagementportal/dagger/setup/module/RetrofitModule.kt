/*
 * Builds one Retrofit API service per backend from a shared builder carrying the OkHttp client,
 * JSON converter and RxJava call adapter; the services differ only by base URL.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module

import com.obmelio.ui.engagementportal.net.api.ApiUrls
import com.obmelio.ui.engagementportal.net.api.IdentityServerApiService
import com.obmelio.ui.engagementportal.net.api.Mep3ApiService
import com.obmelio.ui.engagementportal.net.api.PrivateApiService
import com.obmelio.ui.engagementportal.net.api.PublicApiService

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

@Module
class RetrofitModule {
    /**
     * The builder is a single mutable singleton; each service provider sets baseUrl on it and
     * builds at once, so every Retrofit takes the URL set just before its own build().
     */
    @Provides
    @Singleton
    fun provideRetrofitBuilder(
            httpClient: OkHttpClient,
            converter: Converter.Factory,
            callAdapter: CallAdapter.Factory
    ): Retrofit.Builder {
        return Retrofit.Builder()
                .addCallAdapterFactory(callAdapter)
                .addConverterFactory(converter)
                .client(httpClient)
    }

    /**
     * PublicApiService and PrivateApiService both use apiUrl but get separate Retrofit instances;
     * Retrofit rejects a base URL whose path lacks a trailing slash.
     */
    @Provides
    @Singleton
    fun providePublicApiService(retrofitBuilder: Retrofit.Builder): PublicApiService =
            retrofitBuilder.baseUrl(ApiUrls.apiUrl).build().create(PublicApiService::class.java)


    @Provides
    @Singleton
    fun provideMep3ApiService(retrofitBuilder: Retrofit.Builder): Mep3ApiService =
            retrofitBuilder.baseUrl(ApiUrls.mep3ApiUrl).build().create(Mep3ApiService::class.java)

    @Provides
    @Singleton
    fun providePrivateApiService(retrofitBuilder: Retrofit.Builder): PrivateApiService =
            retrofitBuilder.baseUrl(ApiUrls.apiUrl).build().create(PrivateApiService::class.java)

    @Provides
    @Singleton
    fun provideIdentityServerApiService(retrofitBuilder: Retrofit.Builder): IdentityServerApiService =
            retrofitBuilder.baseUrl(ApiUrls.identityServerUrl).build()
                    .create(IdentityServerApiService::class.java)
}
