/*
 * Wraps a Moshi instance in a Retrofit converter factory; it binds the same Converter.Factory type
 * as GsonConverterModule, so only one can be installed in a component.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module

import com.squareup.moshi.Moshi

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Converter
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
class MoshiConverterModule {
    @Provides
    @Singleton
    fun provideConverter(moshi: Moshi): Converter.Factory = MoshiConverterFactory.create(moshi)
}
