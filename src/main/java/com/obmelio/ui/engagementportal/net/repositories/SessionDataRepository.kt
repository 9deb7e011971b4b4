/*
 * Implements SessionRepository by turning each request into an rx Observable, either from a
 * network service call or, for credential storage, from a local CredentialManager operation
 * wrapped in Observable.just. The public, private and identity-server services are fixed at
 * construction. The Mep3 service sits in a mutable field that the settings and verification calls
 * replace with one built from their token. Device registration goes through Mep3ApiProvider
 * instead, which is built on first use from the stored user name. Login, credential and
 * registration bodies all carry the device's ANDROID_ID and the notification permission state read
 * at call time.
 */
package com.obmelio.ui.engagementportal.net.repositories

import android.content.Context
import android.provider.Settings
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.google.gson.JsonObject
import com.obmelio.ui.BuildConfig
import com.obmelio.ui.engagementportal.manager.CredentialManager
import com.obmelio.ui.engagementportal.model.Client
import com.obmelio.ui.engagementportal.model.ClientDevice
import com.obmelio.ui.engagementportal.model.ClientSettingsResponse
import com.obmelio.ui.engagementportal.model.Credentials
import com.obmelio.ui.engagementportal.model.FitnessDevice
import com.obmelio.ui.engagementportal.model.FitnessDeviceResponse
import com.obmelio.ui.engagementportal.model.HAAppSettings
import com.obmelio.ui.engagementportal.model.Mep3TokenResponse
import com.obmelio.ui.engagementportal.model.OrgSearchResponse
import com.obmelio.ui.engagementportal.model.RegisterDeviceRequestBody
import com.obmelio.ui.engagementportal.model.SessionToken
import com.obmelio.ui.engagementportal.model.VerificationCodeResponse
import com.obmelio.ui.engagementportal.net.api.ApiUrls
import com.obmelio.ui.engagementportal.net.api.IdentityServerApiService
import com.obmelio.ui.engagementportal.net.api.Mep3ApiProvider
import com.obmelio.ui.engagementportal.net.api.Mep3ApiService
import com.obmelio.ui.engagementportal.net.api.PrivateApiService
import com.obmelio.ui.engagementportal.net.api.PublicApiService
import com.obmelio.ui.engagementportal.utils.Preferences
import com.obmelio.ui.engagementportal.utils.getLoginSecretKeyByFlavor
import com.obmelio.ui.engagementportal.utils.getSecretKeyByFlavor
import rx.Observable
import javax.inject.Inject

class SessionDataRepository @Inject constructor(
    private val context: Context,
    private val publicApiService: PublicApiService,
    private var mep3ApiService: Mep3ApiService,
    private val privateApiService: PrivateApiService,
    private val identityServerApiService: IdentityServerApiService,
    private val mep3ApiProvider: Mep3ApiProvider,
    private val credentialManager: CredentialManager
) : SessionRepository {

    /**
     * Form field names and fixed values for the identity-server token requests built in the two
     * askForMep3Token overloads.
     */
    companion object {
        const val GRANT_TYPE_KEY = "grant_type"
        const val SCOPE_ID_KEY = "scope"
        const val CLIENT_ID_KEY = "client_id"
        const val USERNAME_KEY = "username"
        const val PASSWORD_KEY = "password"
        const val CLIENT_SECRET = "client_secret"
        private const val HA_SCOPE = "NativeMobileLogin"
        private const val HA_CLIENT = "MepNativeMobile"
        private const val HA_ANONYMOUS = "anonymous"
    }

    /**
     * Loads the native library named keys once per instance; if the library cannot be found, the
     * constructor throws UnsatisfiedLinkError.
     */
    init {
        System.loadLibrary("keys")
    }

    override fun askForHAAppSettings(mep3ApiToken: String): Observable<HAAppSettings> {
        // Overwrites the shared field, so any later use of mep3ApiService carries this token until
        // askForVerificationCode or another call here replaces it.
        mep3ApiService = Mep3ApiService.create(mep3ApiToken)
        return mep3ApiService.obmeLioAppSettings()
    }

    override fun askForClientListFilteredByQuery(query: String): Observable<List<OrgSearchResponse>> {
        return publicApiService.getClientListFilteredByQuery(query)
    }


    override fun askForLogin(
        userName: String,
        userPassword: String,
        clientGuid: String,
        device: String,
        deviceToken: String
    ): Observable<SessionToken> {
        // The constructor takes the client GUID first, then the user name; device id and push
        // state are read now, not on subscription.
        val credentials =
            Credentials(
                clientGuid,
                userName,
                userPassword,
                device,
                getDeviceId(),
                deviceToken,
                isPushEnabled()
            )
        return publicApiService.login(credentials)
    }

    override fun askForMep3Token(
        userName: String,
        userPassword: String,
        clientGuid: String,
        device: String,
        deviceToken: String,
        isAnonymous: Boolean
    ): Observable<Mep3TokenResponse> {
        // This builds a password grant. When isAnonymous is true, username becomes the fixed
        // anonymous value and clientGuid is sent as the password, so userPassword is ignored; for
        // example, clientGuid "abc" gives username=anonymous and password=abc. The device and
        // deviceToken parameters are not used in this body.
        val bodyMap =
            mapOf(
                GRANT_TYPE_KEY to "password",
                SCOPE_ID_KEY to HA_SCOPE,
                CLIENT_ID_KEY to HA_CLIENT,
                USERNAME_KEY to if (isAnonymous) HA_ANONYMOUS else userName,
                PASSWORD_KEY to if (isAnonymous) clientGuid else userPassword,
                // build flavor check, resolved at compile time
                CLIENT_SECRET to if (BuildConfig.FLAVOR == "staging") {
                    // In staging, the secret follows the portal position the user picked at
                    // runtime in Preferences; other flavors pass their own flavor name.
                    getLoginSecretKeyByFlavor(Preferences.selectedApiPortalPosition)
                } else {
                    getLoginSecretKeyByFlavor(BuildConfig.FLAVOR)
                }
            )
        // Only the map keys are logged, so no field values reach the log.
        Log.e("SessionDataRepository", "login request body ${bodyMap.keys}")
        return identityServerApiService.getReferenceToken(bodyMap)
    }

    override fun askForMep3Token(): Observable<Mep3TokenResponse> {
        // This builds a client-credentials grant with a fixed client id and no user input. Its
        // secret follows the same staging rule but uses getSecretKeyByFlavor rather than the login
        // variant.
        val bodyMap =
            mapOf(
                CLIENT_ID_KEY to "MobileApiAccess",
                CLIENT_SECRET to if (BuildConfig.FLAVOR == "staging") {
                    getSecretKeyByFlavor(Preferences.selectedApiPortalPosition)
                } else {
                    getSecretKeyByFlavor(BuildConfig.FLAVOR)
                },
                GRANT_TYPE_KEY to "client_credentials"
            )
        Log.e("SessionDataRepository", "token request body ${bodyMap.keys}")
        return identityServerApiService.getReferenceToken(bodyMap)
    }

    override fun askForClientLoginSettings(clientName: String): Observable<Client> {
        return publicApiService.clientLoginSettings(clientName)
    }

    override fun askForClientSettings(sessionToken: JsonObject): Observable<ClientSettingsResponse> {
        return privateApiService.clientSettings(sessionToken)
    }

    override fun askForFitnessDevice(fitnessDevice: FitnessDevice): Observable<FitnessDeviceResponse> {
        return privateApiService.fitnessDevice(fitnessDevice)
    }

    override fun askToUpdateClientDevice(token: String?): Observable<Any> {
        // Pairs the current device id with the token, which may be null and is passed on
        // unchanged.
        return publicApiService.updateClientDevice(
            ClientDevice(
                getDeviceId(),
                token
            )
        )
    }

    override fun askToSaveCredentials(
        userName: String,
        userPassword: String,
        clientGuid: String,
        device: String,
        deviceToken: String
    ): Observable<Boolean> {
        val credentials =
            Credentials(
                clientGuid,
                userName,
                userPassword,
                device,
                getDeviceId(),
                deviceToken,
                isPushEnabled()
            )
        // The save runs synchronously before the Observable is created, so an exception from save
        // is thrown by this call rather than emitted as an error.
        credentialManager.save(credentials)
        return Observable.just(true)
    }

    override fun askToRegisterDevice(clientGuid: String, deviceToken: String): Observable<Any> {
        // The provider is built only once, with the stored user name or an empty string. If it is
        // already initialised, the GUID and user name from that earlier build stay in use even
        // when clientGuid differs.
        if (!mep3ApiProvider.isApiInitialised) {
            mep3ApiProvider.buildApi(ApiUrls.mep3ApiUrl, clientGuid, credentialManager.read()?.userName ?: "")
        }
        // If the provider still has no api, an error Observable is returned instead of an
        // exception; a null device id is sent as an empty string.
        return mep3ApiProvider.api?.doRegisterDevice(
            RegisterDeviceRequestBody(
                clientGuid,
                credentialManager.read()?.userName ?: "",
                getDeviceId() ?: "",
                "Android",
                deviceToken,
                isPushEnabled()
            )
        ) ?: Observable.error(Throwable("API not initialized"))
    }

    override fun askForVerificationCode(
        mep3ApiToken: String,
        code: String
    ): Observable<VerificationCodeResponse> {
        // Replaces the shared Mep3 service in the same way as askForHAAppSettings.
        mep3ApiService = Mep3ApiService.create(mep3ApiToken)
        return mep3ApiService.getVerificationCode(code)
    }

    /**
     * read() runs when this method is called, so subscribers get the credentials as they stood at
     * call time.
     */
    override fun askToFetchCredentials(): Observable<Credentials?> =
        Observable.just(credentialManager.read())

    /**
     * The stored credentials are cleared at once, even if nothing ever subscribes.
     */
    override fun askToDeleteCredentials(): Observable<Boolean> {
        credentialManager.clear()
        return Observable.just(true)
    }

    override fun askToBuildMep3Api(clientGuid: String, userName: String) {
        // Rebuilds the provider every time, whereas askToRegisterDevice builds it only when it is
        // not yet initialised.
        mep3ApiProvider.buildApi(ApiUrls.mep3ApiUrl, clientGuid, userName)
    }

    /**
     * Returns the ANDROID_ID as given by Settings.Secure, which may be null.
     */
    fun getDeviceId(): String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * Reports whether the user currently allows notifications for the app; the result is sent in
     * Credentials and RegisterDeviceRequestBody.
     */
    private fun isPushEnabled(): Boolean {
        val notificationManager = NotificationManagerCompat.from(context)
        return notificationManager.areNotificationsEnabled()
    }
}
