/*
 * Builds the single shared OkHttpClient that RetrofitModule attaches to every Retrofit instance it
 * creates.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

@Module
class ClientModule {
    @Provides
    @Singleton
    fun provideClient(networkTimeoutSecond: Long,
                      logger: HttpLoggingInterceptor
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // Both timeouts take the same Long, which HostModule sets to 60, so reads and connects
        // each give up after 60 seconds.
        builder.readTimeout(networkTimeoutSecond, TimeUnit.SECONDS)
        builder.connectTimeout(networkTimeoutSecond, TimeUnit.SECONDS)
        return builder.build()
    }
}
