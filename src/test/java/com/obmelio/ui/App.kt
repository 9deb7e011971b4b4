package com.obmelio.ui

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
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

    /** Types the credentials on the login screen on top and presses sign in. */
    fun signIn(activity: MainActivity, user: String, password: String, rememberMe: Boolean = false) {
        val view = top(activity).view!!
        view.find<EditText>(R.id.controller_login_user_fld_username_id).setText(user)
        view.find<EditText>(R.id.controller_login_user_fld_password_id).setText(password)
        if (rememberMe) view.find<CheckBox>(R.id.controller_login_user_checkbox_remember_me_id).isChecked = true
        view.find<Button>(R.id.controller_login_user_btn_sign_in_id).performClick()
    }
}

inline fun <reified T : View> View.find(id: Int): T = findViewById<T>(id)!!
