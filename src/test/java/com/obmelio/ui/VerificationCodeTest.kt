/*
 * Robolectric tests of the unique-code screen. setUp launches MainActivity, waits for the login
 * screen and taps its unique-code button to reach VerificationCodeController, and each test then
 * types a code through submit. StandInServer answers the lookups, and its requests() list shows
 * which calls the screen made.
 */
package com.obmelio.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.obmelio.ui.engagementportal.controllers.HomeController
import com.obmelio.ui.engagementportal.controllers.LoginUserController
import com.obmelio.ui.engagementportal.controllers.MepLoginUserController
import com.obmelio.ui.engagementportal.controllers.VerificationCodeController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VerificationCodeTest {

    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        StandIn.setUp()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        App.idleUntil { App.top(activity) is MepLoginUserController }
        v<View>(R.id.unique_code_btn_id).performClick()
        App.idleUntil { App.top(activity) is VerificationCodeController }
    }

    /**
     * Finds a view inside the view of the controller on top; the !! makes a missing view fail the
     * test at once rather than later.
     */
    private fun <T : View> v(id: Int): T = App.top(activity).view!!.findViewById<T>(id)!!

    private fun submit(code: String) {
        v<EditText>(R.id.controller_verification_code_txt_fld_client_name_id).setText(code)
        v<View>(R.id.controller_verification_code_btn_action_submit_id).performClick()
    }

    @Test
    fun codeOpensTheOrganisationsLogin() {
        submit("NWRET2")
        App.idleUntil { App.top(activity) is LoginUserController }
        // A known code costs two calls: the code lookup, then the login settings of the
        // organisation id the lookup returned, 1002 for this code.
        assertTrue(StandIn.server.requests().containsAll(listOf(
            "GET /v2/HacClientDirectLinkCodes/GetByCode/NWRET2", "GET /v1/HacClientLoginSettings/1002")))
        // Leaving the organisation's login and going back to the code screen must show the last
        // code again, so the code outlives the controller that took it.
        App.router(activity).popCurrentController()
        v<View>(R.id.back_to_login).performClick()
        App.idleUntil { App.top(activity) is MepLoginUserController }
        v<View>(R.id.unique_code_btn_id).performClick()
        App.idleUntil { App.top(activity) is VerificationCodeController }
        assertEquals("NWRET2", v<EditText>(R.id.controller_verification_code_txt_fld_client_name_id).text.toString())
    }

    @Test
    fun blankAndUnknownCodesShowTheirErrors() {
        // The blank code's error is read without any wait, so it is set during the click itself.
        submit(" ")
        val error = v<TextView>(R.id.error_message_tv)
        assertEquals(activity.getString(R.string.empty_code), error.text.toString())
        submit("NOSUCH")
        // An unknown code gets a 404 from the lookup, and the invalid_code message appears only
        // once that reply is handled, hence the wait.
        App.idleUntil { error.text.toString() == activity.getString(R.string.invalid_code) }
        assertEquals(View.VISIBLE, error.visibility)

        // the call button on a device with no dialer
        shadowOf(activity.application).checkActivities(true)
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity resolves the intent, as on a device without a dialer, and the app is expected
        // to catch it and show a toast; the check is switched off again afterwards.
        v<View>(R.id.call_btn).performClick()
        shadowOf(activity.application).checkActivities(false)
        assertEquals("No phone app found on your device", ShadowToast.getTextOfLatestToast())
    }
}
