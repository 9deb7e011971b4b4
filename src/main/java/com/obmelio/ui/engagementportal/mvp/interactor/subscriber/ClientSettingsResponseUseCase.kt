/*
 * Fetches client settings for a session token. doClientSettingsFetch stores the token. The
 * observable built when SessionUseCase.execute runs wraps that token in a JSON body under
 * SessionToken.
 */
package com.obmelio.ui.engagementportal.mvp.interactor.subscriber

import com.google.gson.JsonObject
import com.obmelio.ui.engagementportal.model.ClientSettingsResponse
import com.obmelio.ui.engagementportal.net.repositories.SessionRepository
import com.obmelio.ui.engagementportal.scheduler.ObserveOn
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn
import javax.inject.Inject
import rx.Observable

class ClientSettingsResponseUseCase @Inject constructor(
    sessionRepository: SessionRepository,
    subscribeOn: SubscribeOn, observeOn: ObserveOn
) : SessionUseCase<ClientSettingsResponse>(sessionRepository, subscribeOn, observeOn) {

    /**
     * Starts empty and keeps the last token given until doClientSettingsFetch is called again.
     */
    private var sessionTokenValue = ""

    fun doClientSettingsFetch(sessionTokenValue: String) {
        this.sessionTokenValue = sessionTokenValue
    }

    override fun buildUseCaseObservable(): Observable<ClientSettingsResponse> {
        // The JSON body is built anew on each execute, so a token changed between runs is picked
        // up.
        return sessionRepository.askForClientSettings(JsonObject().apply { addProperty("SessionToken", sessionTokenValue) })
    }
}
