/*
 * Builds a Retrofit client for one API interface type T against a base URL chosen at call time. A
 * subclass passes the interface class. buildApi then sets up Gson conversion and RxJava call
 * adaptation on an OkHttp client with 60-second timeouts and basic logging, and stores the created
 * proxy in api. Reading api before buildApi runs throws, so callers can check isApiInitialised
 * first.
 */
package com.obmelio.ui.engagementportal.net.api

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import com.google.gson.GsonBuilder

abstract class ApiProvider<T : Any>(private val apiInterfaceClass: Class<T>) {

    private val converterFactory by lazy {
        GsonConverterFactory.create(GsonBuilder().create())
    }

    private val adapterFactory by lazy {
        RxJavaCallAdapterFactory.create()
    }

    lateinit var api: T
    val isApiInitialised: Boolean
        get() = this::api.isInitialized

    /**
     * This is a getter, so each read returns a new builder. A caller can add interceptors to its
     * copy and pass it to buildApi without affecting the default.
     */
    protected val okHttpClientBuilder: OkHttpClient.Builder get() {
        val builder = OkHttpClient.Builder()
        builder.readTimeout(NETWORK_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        builder.connectTimeout(NETWORK_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        val loggingInterceptor = HttpLoggingInterceptor()

        // Request and response lines only, so credentials and tokens stay out of the log
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC)
        builder.addInterceptor(loggingInterceptor)
        return builder
    }

    private fun provideRetrofit(baseUrl: String, builder: OkHttpClient.Builder): Retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(adapterFactory)
            .addConverterFactory(converterFactory)
            .client(builder.build())
            .build()

    /**
     * Each call replaces api, so rebuilding with another base URL changes what every later read of
     * api reaches.
     */
    fun buildApi(baseUrl: String, builder: OkHttpClient.Builder = okHttpClientBuilder): T {
        api = provideRetrofit(baseUrl, builder).create(apiInterfaceClass)
        return api
    }

    companion object {
        private const val NETWORK_TIMEOUT_SECONDS = 60L
    }
}
