/*
 * Supplies Retrofit's RxJava 1 call adapter so service methods can return Observables; create()
 * runs each call synchronously on the subscribing thread.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.CallAdapter
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory

@Module
class RxJavaCallAdapterModule {
    @Provides
    @Singleton
    fun provideCallAdapter(): CallAdapter.Factory = RxJavaCallAdapterFactory.create()
}
