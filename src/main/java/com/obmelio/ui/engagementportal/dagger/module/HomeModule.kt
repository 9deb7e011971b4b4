/*
 * Supplies HomeBuilder and its lifecycle listener; both providers are unscoped, so each request
 * makes a new HomeBuilder and every listener wraps its own.
 */
package com.obmelio.ui.engagementportal.dagger.module

import com.obmelio.ui.engagementportal.listener.HomeBuilderLifecycleListener
import com.obmelio.ui.engagementportal.model.builder.HomeBuilder

import dagger.Module
import dagger.Provides

@Module
class HomeModule {

    @Provides
    fun provideHomeBuilder(): HomeBuilder {
        return HomeBuilder()
    }

    @Provides
    fun provideHomeBuilderLifecycleListener(hb: HomeBuilder): HomeBuilderLifecycleListener {
        return HomeBuilderLifecycleListener(hb)
    }
}
