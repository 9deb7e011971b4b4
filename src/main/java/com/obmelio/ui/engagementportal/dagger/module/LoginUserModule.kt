/*
 * Supplies LoginUserBuilder and its lifecycle listener without a scope, so each injection creates
 * a fresh builder and each listener wraps a separate one.
 */
package com.obmelio.ui.engagementportal.dagger.module

import com.obmelio.ui.engagementportal.listener.LoginUserBuilderLifecycleListener
import com.obmelio.ui.engagementportal.model.builder.LoginUserBuilder

import dagger.Module
import dagger.Provides

@Module
class LoginUserModule {

    @Provides
    fun provideLoginUserBuilder(): LoginUserBuilder {
        return LoginUserBuilder()
    }

    @Provides
    fun provideLoginUserBuilderLifecycleListener(lub: LoginUserBuilder): LoginUserBuilderLifecycleListener {
        return LoginUserBuilderLifecycleListener(lub)
    }
}
