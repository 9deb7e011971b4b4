package com.obmelio.ui

import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.obmelio.ui.engagementportal.net.api.ApiUrls
import com.obmelio.ui.stub.AndroidKeyStoreStandIn
import com.obmelio.ui.stub.StandInServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Starts the stand-in server once and points the app at it, as a run's settings would: the base
 * URLs, the secrets the native stand-in hands the app, and the JVM's HTTP proxy for the
 * connectivity check. Each test starts with a fresh application component, a fresh, empty device
 * key store (AndroidKeyStoreStandIn) and the providers of the manifest started.
 */
object StandIn {

    val server: StandInServer by lazy {
        for (name in listOf("getProductionClientSecret", "getProductionClientSecretForLogin", "getMep3ApiKey")) {
            System.setProperty(name, "standin-$name")
        }
        StandInServer.start().also {
            System.setProperty("http.proxyHost", "127.0.0.1")
            System.setProperty("http.proxyPort", it.port().toString())
        }
    }

    fun setUp(): StandInServer {
        ApiUrls.apiUrl = server.baseUrl()
        ApiUrls.identityServerUrl = server.baseUrl()
        ApiUrls.mep3ApiUrl = server.baseUrl()
        ApiUrls.portalUrl = server.baseUrl()
        Application::class.java.getDeclaredField("component").apply { isAccessible = true }.set(null, null)
        AndroidKeyStoreStandIn.install()
        // The device starts the providers of the manifest before the app runs; Robolectric doesn't.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.obmelio.ui.firebaseinitprovider")
        }
        return server
    }
}
