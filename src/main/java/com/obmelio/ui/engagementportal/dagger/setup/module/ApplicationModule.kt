/*
 * Binds objects derived from the application Context, the session repository interface, and two Rx
 * schedulers that split background work from main-thread delivery; every binding here is a
 * singleton.
 */
package com.obmelio.ui.engagementportal.dagger.setup.module

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources

import com.obmelio.ui.engagementportal.net.repositories.SessionDataRepository
import com.obmelio.ui.engagementportal.net.repositories.SessionRepository
import com.obmelio.ui.engagementportal.scheduler.ObserveOn
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn
import com.squareup.picasso.Picasso

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@Module
class ApplicationModule(private val applicationContext: Context) {
    @Provides
    @Singleton
    fun provideApplicationContext() = applicationContext

    @Provides
    @Singleton
    fun providePicasso(): Picasso =
            Picasso.with(applicationContext)

    /**
     * Private-mode file under a fixed name, so every injection site reads and writes the same
     * preferences store.
     */
    @Provides
    @Singleton
    fun providesSharedPreferences(): SharedPreferences =
            applicationContext.getSharedPreferences("obmelio-prefs", Context.MODE_PRIVATE)

    /**
     * The Context parameter is satisfied by provideApplicationContext above, whose inferred return
     * type is Context.
     */
    @Provides
    @Singleton
    fun provideResources(applicationContext: Context): Resources =
            applicationContext.resources

    /**
     * SessionDataRepository must come from its own injectable constructor, since none of the
     * installed modules provides it.
     */
    @Provides
    @Singleton
    fun provideSessionRepository(sessionDataRepository: SessionDataRepository): SessionRepository =
            sessionDataRepository

    @Provides
    @Singleton
    fun provideSubscribeOn(): SubscribeOn = object : SubscribeOn {
        // Declared as a getter, so each read calls Schedulers.io() again rather than keeping the
        // scheduler in the object.
        override val scheduler: Scheduler
            get() = Schedulers.io()
    }

    @Provides
    @Singleton
    fun provideObserveOn(): ObserveOn = object : ObserveOn {
        // Main-thread scheduler, so results delivered through ObserveOn can touch Android views.
        override val scheduler: Scheduler
            get() = AndroidSchedulers.mainThread()
    }
}
