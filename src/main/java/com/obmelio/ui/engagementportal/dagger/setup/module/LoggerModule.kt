/*
 * Provides an OkHttp logging interceptor whose output goes to Timber at debug level; it is
 * unscoped, so each injection creates a new instance.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module

import dagger.Module
import dagger.Provides

import okhttp3.logging.HttpLoggingInterceptor

import timber.log.Timber

@Module
class LoggerModule {
    @Provides
    fun provideLogger(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                Timber.d(message)
            }
        })
    }
}
