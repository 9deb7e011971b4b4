/*
 * Gives implementing interceptors a fixed flow: add a JSON Content-Type header, let
 * configRequestBuilder add more headers, then proceed.
 */
package com.obmelio.ui.engagementportal.net.api.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

interface HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // addHeader appends, so any Content-Type already on the request stays alongside this one.
        builder.addHeader(CONTENT_TYPE, APPLICATION_JSON)
        configRequestBuilder(builder)
        return chain.proceed(builder.build())
    }

    fun configRequestBuilder(builder: Request.Builder)

    companion object {
        const val CONTENT_TYPE = "Content-Type"
        const val APPLICATION_JSON = "application/json"
    }
}
