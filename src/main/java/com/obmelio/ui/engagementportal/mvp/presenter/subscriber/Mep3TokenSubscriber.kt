/*
 * Delivers a Mep3TokenResponse to the login view's onSuccessMEP3Token. On failure it calls onError
 * with a message taken from an HTTP error body, or with an empty string for any other throwable.
 */
package com.obmelio.ui.engagementportal.mvp.presenter.subscriber

import com.google.gson.Gson
import com.obmelio.ui.engagementportal.model.ApiErrorResponse
import com.obmelio.ui.engagementportal.model.Mep3TokenResponse
import com.obmelio.ui.engagementportal.mvp.view.BaseClientLoginView
import java.util.Locale
import kotlin.io.readText
import retrofit2.adapter.rxjava.HttpException

class Mep3TokenSubscriber(
		private val clientLoginView: BaseClientLoginView) : BaseUseCaseSubscriber<Mep3TokenResponse>() {


	override fun onError(e: Throwable) {
		clientLoginView.onError(if (e is HttpException) getErrorMessage(e) else "")
	}

	override fun onNext(result: Mep3TokenResponse) {
		clientLoginView.onSuccessMEP3Token(result)
	}

	/**
	 * Parses the error body as an ApiErrorResponse and tidies its errorDescription, so
	 * "invalid_grant" becomes "Invalid grant". A missing body, unreadable JSON or any other
	 * exception yields "".
	 */
	private fun getErrorMessage(e: HttpException): String {
		var errorMessage = ""
		try {
			val responseBody = e.response()?.errorBody()
			val errResponse = responseBody?.charStream()?.readText()
			val errResponseObject = try {
				Gson().fromJson(errResponse, ApiErrorResponse::class.java)
			} catch (ex: Exception) {
				null
			}
			errorMessage = errResponseObject?.errorDescription ?: ""
			errorMessage = errorMessage.replace("_", " ").capitalize(Locale.ENGLISH)
		} catch (ex: Exception) {
		}
		return errorMessage

	}
}
