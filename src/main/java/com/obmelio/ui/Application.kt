/*
 * Application subclass that sets up process-wide services at startup. It installs MultiDex in
 * attachBaseContext, before onCreate runs. In onCreate it stores itself in the companion's
 * instance, adds a ViewPump interceptor that gives inflated text a default font, and starts the
 * NewRelic agent. The companion builds the Dagger ApplicationComponent lazily and keeps it for
 * later calls. It also offers a helper that registers one notification channel.
 */
package com.obmelio.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

import androidx.multidex.MultiDex

import com.obmelio.ui.engagementportal.dagger.setup.component.ApplicationComponent
import com.obmelio.ui.engagementportal.dagger.setup.component.DaggerApplicationComponent
import com.obmelio.ui.engagementportal.dagger.setup.module.ApplicationModule
import com.newrelic.agent.android.NewRelic

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump

class Application : android.app.Application() {

    // The secondary dex files are loaded before anything else runs, so every class is there by
    // onCreate.
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // instance is lateinit, so reading it before this line runs throws
        // UninitializedPropertyAccessException.
        instance = this

        // Views inflated through a ViewPump-wrapped context get Roboto Regular from assets, unless
        // their fontPath attribute names another font.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build())

        NewRelic.withApplicationToken("YOUR_NEW_RELIC_APPLICATION_TOKEN").start(this)
    }

    companion object {

        /**
         * Stays null until the first getComponent call. After that it always holds the same
         * component.
         */
        private var component : ApplicationComponent? = null

        lateinit var instance: android.app.Application

        private const val SHEALTH_NOTIFICATION_CHANNEL_NAME = "ValidicSHealthChannel"
        private const val SHEALTH_NOTIFICATION_CHANNEL_ID = "validic:notifications:shealthmini:shealth"

        /**
         * Built once, on the first call. It uses the application context so the component never
         * holds an Activity. Later calls return the same instance and ignore context.
         */
        fun getComponent(context: Context): ApplicationComponent {
            if (component == null) {
                component = DaggerApplicationComponent.builder()
                        .applicationModule(ApplicationModule(context.applicationContext))
                        .build()
            }
            return component!!
        }

        fun createNotificationChannel(context: Context) {
            // NotificationChannel and createNotificationChannel exist only from API 26, so this
            // method must only run on such devices. Creating a channel whose ID already exists
            // does not add a second one.
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            notificationManager.createNotificationChannel(NotificationChannel(
                    SHEALTH_NOTIFICATION_CHANNEL_ID, SHEALTH_NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT))
        }

        private const val SHEALTH_NOTIFICATION_ID = 1
    }

}
