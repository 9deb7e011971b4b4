/*
 * Provides one Gson built with default settings, with no type adapters or naming policy added.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class GsonModule {
    @Provides
    @Singleton
    fun provideGson(): Gson {
        return GsonBuilder().create()
    }
}
