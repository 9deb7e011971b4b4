/*
 * Root singleton Dagger component that assembles the networking, JSON and platform modules listed
 * below and exposes five of their bindings for other components to use.
 */
package com.obmelio.ui.engagementportal.dagger.setup.component

import android.content.SharedPreferences
import android.content.res.Resources

import com.obmelio.ui.engagementportal.dagger.setup.module.ApplicationModule
import com.obmelio.ui.engagementportal.dagger.setup.module.ClientModule
import com.obmelio.ui.engagementportal.dagger.setup.module.GsonConverterModule
import com.obmelio.ui.engagementportal.dagger.setup.module.GsonModule
import com.obmelio.ui.engagementportal.dagger.setup.module.HostModule
import com.obmelio.ui.engagementportal.dagger.setup.module.LoggerModule
import com.obmelio.ui.engagementportal.dagger.setup.module.RetrofitModule
import com.obmelio.ui.engagementportal.dagger.setup.module.RxJavaCallAdapterModule
import com.obmelio.ui.engagementportal.net.repositories.SessionRepository
import com.obmelio.ui.engagementportal.scheduler.ObserveOn
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn

import dagger.Component

import javax.inject.Singleton

/**
 * Only the Gson converter modules are installed; MoshiConverterModule also binds
 * Converter.Factory, so adding it alongside GsonConverterModule would be a duplicate binding.
 */
@Singleton
@Component(
        modules = [
            ApplicationModule::class,
            RetrofitModule::class,
            ClientModule::class,
            GsonConverterModule::class,
            GsonModule::class,
            RxJavaCallAdapterModule::class,
            HostModule::class,
            LoggerModule::class
        ])
interface ApplicationComponent {

    /**
     * Components that declare this one as a dependency see only the bindings returned by these
     * provision methods, so for them the API services and the OkHttp client are not reachable.
     */
    fun subscribeOn(): SubscribeOn

    fun observeOn(): ObserveOn

    fun sessionRepository(): SessionRepository

    fun sharedPreferences(): SharedPreferences

    fun resources(): Resources
}
