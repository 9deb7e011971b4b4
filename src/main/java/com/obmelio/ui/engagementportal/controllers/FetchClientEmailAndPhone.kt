/*
 * Requests the login settings for client id one and passes the returned record to the controller
 * as its phone and email. A non-success response or a transport failure reports a generic error
 * message instead. Both callbacks switch to the main dispatcher before touching the controller.
 * When apiService is null, no request is made and the controller is not called.
 */
package com.obmelio.ui.engagementportal.controllers

import com.obmelio.ui.R
import com.obmelio.ui.engagementportal.model.Client
import com.obmelio.ui.engagementportal.model.ClientNew
import com.obmelio.ui.engagementportal.net.api.Mep3ApiService
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The request is enqueued asynchronously, so this function returns before either callback runs.
 */
fun fetchClientEmailAndPhone(controller: OrgSearchController,apiService: Mep3ApiService?){
    apiService?.clientLoginSettings(
        BigDecimal.ONE
    )?.enqueue(object : Callback<ClientNew> {
        override fun onResponse(
            call: Call<ClientNew>,
            response: Response<ClientNew>
        ) {
            CoroutineScope(Dispatchers.Main).launch {
                if (response.isSuccessful) {
                    // A successful response with no body throws here, because of the non-null
                    // assertion.
                    val client = Client(response.body()!!)
                    controller.setClientPhoneAndEmail(client)
                } else {
                    // If applicationContext is null, an empty string is reported in place of the
                    // localized message.
                    controller.onError(
                        controller.applicationContext?.getString(R.string.something_went_wrong) ?: ""
                    )
                }
            }

        }

        override fun onFailure(call: Call<ClientNew>, t: Throwable) {
            CoroutineScope(Dispatchers.Main).launch {
                controller.onError(
                    controller.applicationContext?.getString(R.string.something_went_wrong) ?: ""
                )
            }

        }

    })
}
