/*
 * Supplies the network timeout, in seconds, that ClientModule applies.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class HostModule {
    val NETWORK_TIMEOUT_SECONDS: Long = 60

    /**
     * Bound as a plain unqualified Long, so any other Long provider in the graph would clash with
     * it.
     */
    @Provides
    @Singleton
    fun provideNetworkTimeout(): Long {
        return NETWORK_TIMEOUT_SECONDS
    }
}
