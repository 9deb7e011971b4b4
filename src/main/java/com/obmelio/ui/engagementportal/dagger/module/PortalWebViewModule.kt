/*
 * Supplies PortalWebViewBuilder and its lifecycle listener without a scope, so a controller that
 * injects both gets two distinct builders, and the listener's builder is not the controller's.
 */
package com.obmelio.ui.engagementportal.dagger.module

import com.obmelio.ui.engagementportal.listener.PortalWebViewBuilderLifecycleListener
import com.obmelio.ui.engagementportal.model.builder.PortalWebViewBuilder

import dagger.Module
import dagger.Provides

@Module
class PortalWebViewModule {

    @Provides
    fun providePortalWebViewBuilder(): PortalWebViewBuilder {
        return PortalWebViewBuilder()
    }

    @Provides
    fun providePortalWebViewBuilderLifecycleListener(pwvb: PortalWebViewBuilder): PortalWebViewBuilderLifecycleListener {
        return PortalWebViewBuilderLifecycleListener(pwvb)
    }
}
