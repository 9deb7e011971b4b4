package com.obmelio.ui.engagementportal.dagger.module

import com.obmelio.ui.engagementportal.listener.OrgSearchBuilderLifecycleListener
import com.obmelio.ui.engagementportal.model.builder.OrgSearchBuilder

import dagger.Module
import dagger.Provides

@Module
class OrgSearchModule {

    @Provides
    fun provideOrgSearchBuilder(): OrgSearchBuilder {
        return OrgSearchBuilder()
    }

    /**
     * osb comes from provideOrgSearchBuilder. Because that provider is unscoped, each listener
     * wraps its own new OrgSearchBuilder.
     */
    @Provides
    fun provideOrgSearchBuilderLifecycleListener(osb: OrgSearchBuilder): OrgSearchBuilderLifecycleListener {
        return OrgSearchBuilderLifecycleListener(osb)
    }
}
