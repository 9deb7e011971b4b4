/*
 * Supplies VerificationCodeBuilder and its lifecycle listener; neither provider is scoped, so each
 * request builds a new VerificationCodeBuilder.
 */
package com.obmelio.ui.engagementportal.dagger.module

import com.obmelio.ui.engagementportal.listener.VerificationCodeBuilderLifecycleListener
import com.obmelio.ui.engagementportal.model.builder.VerificationCodeBuilder

import dagger.Module
import dagger.Provides

@Module
class VerificationCodeModule {

    @Provides
    fun provideVerificationCodeBuilder(): VerificationCodeBuilder {
        return VerificationCodeBuilder()
    }

    /**
     * vcb is a fresh builder from provideVerificationCodeBuilder, not one shared with other
     * injection sites.
     */
    @Provides
    fun provideVerificationCodeBuilderLifecycleListener(vcb: VerificationCodeBuilder): VerificationCodeBuilderLifecycleListener {
        return VerificationCodeBuilderLifecycleListener(vcb)
    }
}
