/*
 * Tests the login screen of organisation 1002 through MainActivity. The client is written to
 * preferences before each launch, so the screen shows its name, phone and e-mail. A correct
 * password opens the portal at the server's mobile SSO address, and with remember me the user name
 * comes back on the next launch. A wrong password shows the server's message. The fingerprint path
 * needs an enrolled finger before its dialog appears. It then stores the password encrypted and
 * signs in again with a fingerprint alone.
 */
package com.obmelio.ui

import android.app.KeyguardManager
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.util.Base64
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.obmelio.ui.engagementportal.constants.Constants
import com.obmelio.ui.engagementportal.controllers.LoginUserController
import com.obmelio.ui.engagementportal.controllers.portal.PortalWebViewController
import com.obmelio.ui.engagementportal.fingerprint.FingerprintAuthenticationDialogFragment
import com.obmelio.ui.engagementportal.model.Client
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowKeyguardManager
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec

/** Classic login of Northwind Retail (needs login, not MEP3), saved as the app saves an organisation. */
@RunWith(RobolectricTestRunner::class)
class LoginUserTest {

    /**
     * Reassigned by each launch; the helpers always read the latest activity.
     */
    private lateinit var activity: MainActivity
    /**
     * Holds every activity built, so tearDown ends each one, including those a second launch
     * replaced.
     */
    private val launched = mutableListOf<ActivityController<MainActivity>>()
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("obmelio-prefs", Context.MODE_PRIVATE)
    /**
     * A getter that reads the shadow of the FingerprintManager service each time.
     */
    private val fingerprints get() = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))

    @Before
    fun setUp() {
        // The organisation's guid, id, name, phone and e-mail become the saved client, which the
        // first test then expects on screen.
        val org = StandIn.setUp().data().getAsJsonArray("organisations").map { it.asJsonObject }.first { it["id"].asInt == 1002 }
        val client = Client(clientGuid = org["guid"].asString, clientId = org["id"].asBigDecimal, name = org["name"].asString,
            phone = org["phone"].asString, emailAddress = org["email"].asString)
        // commit writes synchronously, so the client is stored before any launch.
        prefs.edit().putString(Constants.CLIENT_JSON_ID, Gson().toJson(client)).commit()
    }

    /** Ends the launched activities, so no controller of this test keeps a broadcast receiver. */
    @After
    fun tearDown() = launched.forEach { it.pause().stop().destroy() }

    private fun launch() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { launched += it }.get()
        // The login controller appears only after startup work, so the helper waits for it.
        App.idleUntil { App.top(activity) is LoginUserController }
    }

    /**
     * Looks up a view on the controller currently on top; the !! fails the test if the view is
     * missing.
     */
    private fun <T : View> v(id: Int): T = App.top(activity).view!!.findViewById<T>(id)!!

    /**
     * Fills both fields and returns the sign-in button without pressing it, so a test can check
     * whether it is enabled.
     */
    private fun type(user: String, password: String): View {
        v<EditText>(R.id.controller_login_user_fld_username_id).setText(user)
        v<EditText>(R.id.controller_login_user_fld_password_id).setText(password)
        return v(R.id.controller_login_user_btn_sign_in_id)
    }

    private fun signIn(user: String, password: String) = type(user, password).performClick()

    /**
     * Null until the portal web view exists; otherwise the last URL loaded into it, read through
     * its shadow.
     */
    private fun portalUrl() = activity.getPortalWebView()?.let { shadowOf(it).lastLoadedUrl }

    /**
     * Finds the dialog among the activity's platform fragments, or null while none is shown.
     */
    private fun fingerprintDialog() =
        activity.fragmentManager.fragments.filterIsInstance<FingerprintAuthenticationDialogFragment>().firstOrNull()

    @Test
    fun passwordSignInOpensTheClassicPortalAndRemembersTheUser() {
        launch()
        assertEquals("Northwind Retail", v<TextView>(R.id.controller_login_user_title_client_name_id).text.toString())
        assertEquals("555-0102", v<TextView>(R.id.controller_login_user_txt_help_desk_telephone_number_id).text.toString())
        assertEquals("help@northwind-retail.test", v<TextView>(R.id.controller_login_user_email_tv).text.toString())
        // A two-letter password leaves sign in disabled.
        assertFalse(type("carol.diaz", "Ha").isEnabled)
        v<CheckBox>(R.id.controller_login_user_checkbox_remember_me_id).isChecked = true
        signIn("carol.diaz", "Harbor-5192")
        App.idleUntil { App.top(activity) is PortalWebViewController && portalUrl() != null }
        // The portal opens at the server's mobile SSO path with an id query.
        assertTrue(portalUrl()!!.startsWith(StandIn.server.baseUrl() + "Account/mobilesso?id="))
        // A second launch in the same app: remember me brings the user name back without typing.
        launch()
        // Waits instead of asserting once, because the field is filled after startup.
        App.idleUntil { v<EditText>(R.id.controller_login_user_fld_username_id).text.toString() == "carol.diaz" }
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        launch()
        signIn("carol.diaz", "Harbor-0000")
        App.idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("Invalid username or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertTrue(App.top(activity) is LoginUserController)
    }

    @Test
    fun fingerprintStoresThePasswordAndSignsInNextTime() {
        // With hardware present and a secure lock screen but no finger enrolled, the first attempt
        // ends in an alert instead of the fingerprint dialog.
        fingerprints.setIsHardwareDetected(true)
        Shadow.extract<ShadowKeyguardManager>(app.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
        launch()
        v<CheckBox>(R.id.controller_login_user_checkbox_fingerprint_id).isChecked = true
        signIn("carol.diaz", "Harbor-5192")
        App.idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.startsWith("Secure lock screen hasn't set up"))
        // Once a finger is enrolled, the same sign in opens the fingerprint dialog.
        fingerprints.setHasEnrolledFingerprints(true)
        v<View>(R.id.controller_login_user_btn_sign_in_id).performClick()
        App.idleUntil { fingerprintDialog() != null }
        // Simulates a matched finger, which runs the dialog's success callback.
        fingerprints.authenticationSucceeds()
        App.idleUntil { App.top(activity) is PortalWebViewController && portalUrl() != null }
        // The stored value must exist and must not hold the plain password.
        val stored = prefs.getString(Constants.CREDENTIALS_ENCRYPTED_PASSWORD_ID, null)!!
        assertFalse(stored.contains("Harbor"))
        // not under the all-zero IV, whose keystream every encryption would share
        val key = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.getKey(LoginUserController.DEFAULT_KEY_NAME, null)
        // Encrypts the password with the app's keystore key under a 16-byte IV of zeros. The
        // stored value must not contain that ciphertext in Base64.
        val zeroIv = Cipher.getInstance("AES/CTR/NoPadding").apply { init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(ByteArray(16))) }
        assertFalse(stored.contains(Base64.encodeToString(zeroIv.doFinal("Harbor-5192".toByteArray()), Base64.NO_WRAP)))
        // A fresh launch with the password stored goes straight to the fingerprint dialog, and a
        // match signs in without typing.
        launch()
        App.idleUntil { fingerprintDialog() != null }
        fingerprints.authenticationSucceeds()
        App.idleUntil { App.top(activity) is PortalWebViewController && portalUrl() != null }
    }
}
