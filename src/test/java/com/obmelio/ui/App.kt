package com.obmelio.ui

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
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
}
