package com.obmelio.ui

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper

/**
 * What the tests need of the running app: its router, and the main looper run until a condition
 * holds (network answers arrive on other threads).
 */
object App {

    fun router(activity: MainActivity): Router =
        MainActivity::class.java.getDeclaredField("router").apply { isAccessible = true }.get(activity) as Router

    fun top(activity: MainActivity): Controller = router(activity).backstack.last().controller()

    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not reached in $timeoutMs ms")
    }

    /**
     * Firebase as on a device without Play services: the app's manifest here registers no Firebase
     * components, so the messaging instance is a bare one whose device token is empty. Tests that
     * log in use it with @Config(shadows = [App.NoPlayServicesMessaging::class]).
     */
    @Implements(FirebaseMessaging::class)
    class NoPlayServicesMessaging {
        companion object {
            @JvmStatic
            @Implementation
            fun getInstance(): FirebaseMessaging = Shadow.newInstanceOf(FirebaseMessaging::class.java)
        }

        @Implementation
        fun getToken(): Task<String> = Tasks.forResult("")
    }
}
