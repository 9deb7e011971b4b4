/*
 * Declares the session and account operations used by the UI layer. Each returns an rx Observable
 * except askToBuildMep3Api, which acts at once. In SessionDataRepository, the token-taking methods
 * replace a shared Mep3 service, so the order of calls decides which token later requests use.
 */
package com.obmelio.ui.engagementportal.net.repositories

import com.google.gson.JsonObject
import com.obmelio.ui.engagementportal.model.Client
import com.obmelio.ui.engagementportal.model.ClientSettingsResponse
import com.obmelio.ui.engagementportal.model.Credentials
import com.obmelio.ui.engagementportal.model.FitnessDevice
import com.obmelio.ui.engagementportal.model.FitnessDeviceResponse
import com.obmelio.ui.engagementportal.model.HAAppSettings
import com.obmelio.ui.engagementportal.model.Mep3TokenResponse
import com.obmelio.ui.engagementportal.model.OrgSearchResponse
import com.obmelio.ui.engagementportal.model.SessionToken
import com.obmelio.ui.engagementportal.model.VerificationCodeResponse
import rx.Observable

interface SessionRepository {

    fun askForHAAppSettings(mep3ApiToken: String): Observable<HAAppSettings>

    fun askForClientListFilteredByQuery(query: String): Observable<List<OrgSearchResponse>>

    fun askForLogin(
        userName: String,
        userPassword: String,
        clientGuid: String,
        device: String,
        deviceToken: String
    ): Observable<SessionToken>

    /**
     * This overload performs a user or anonymous password grant, while the parameterless overload
     * performs an app-level client-credentials grant.
     */
    fun askForMep3Token(
        userName: String,
        userPassword: String,
        clientGuid: String,
        device: String,
        deviceToken: String,
        isAnonymous: Boolean
    ): Observable<Mep3TokenResponse>

    fun askForMep3Token(): Observable<Mep3TokenResponse>

    fun askForClientLoginSettings(clientName: String): Observable<Client>

    fun askForClientSettings(sessionToken: JsonObject): Observable<ClientSettingsResponse>

    fun askForFitnessDevice(fitnessDevice: FitnessDevice): Observable<FitnessDeviceResponse>

    /**
     * The token may be null.
     */
    fun askToUpdateClientDevice(token: String?): Observable<Any>

    fun askToSaveCredentials(
        userName: String,
        userPassword: String,
        clientGuid: String,
        device: String,
        deviceToken: String
    ): Observable<Boolean>

    /**
     * Fails through the returned Observable, not by throwing, when the Mep3 API cannot be built.
     */
    fun askToRegisterDevice(clientGuid: String, deviceToken: String): Observable<Any>

    fun askForVerificationCode(mep3ApiToken: String, code: String): Observable<VerificationCodeResponse>

    /**
     * May emit null when nothing is stored.
     */
    fun askToFetchCredentials(): Observable<Credentials?>

    fun askToDeleteCredentials(): Observable<Boolean>

    /**
     * Runs synchronously and builds the API that device registration uses.
     */
    fun askToBuildMep3Api(clientGuid: String, userName: String)
}
