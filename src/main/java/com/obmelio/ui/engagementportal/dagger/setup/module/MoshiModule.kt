/*
 * Provides one default Moshi instance, with no custom adapters, as input for MoshiConverterModule.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module

import com.squareup.moshi.Moshi

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class MoshiModule {
    @Provides
    @Singleton
    fun provideMoshi(): Moshi {
        return Moshi.Builder().build()
    }
}
