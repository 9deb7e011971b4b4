/*
 * Wraps the singleton Gson in the Retrofit converter factory that RetrofitModule uses for JSON
 * request and response bodies.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module

import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

@Module
class GsonConverterModule {
    @Provides
    @Singleton
    fun provideConverter(gson: Gson): Converter.Factory = GsonConverterFactory.create(gson)
}
