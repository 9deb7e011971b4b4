/*
 * Handles a click by reading the stored token off the main thread, then requesting client login
 * settings for the value one and handing the outcome to the controller. The Retrofit call is
 * queued, and each callback moves to a main-thread coroutine before touching the controller. A
 * successful response is wrapped in a Client and passed to onSuccessClientLoginSettings. An error
 * status or a transport failure calls onError with the generic error string, or with an empty
 * string when the controller has no application context.
 */
package com.obmelio.ui.engagementportal.controllers

import android.view.View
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

class ClientLoginClickListener(
    private val controller: OrgSearchController
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The token read runs on the IO dispatcher so onClick returns at once, and the clicked
        // view is never used.
        CoroutineScope(Dispatchers.IO).launch {
            // Without a stored token, such as after a failed token fetch, the error is shown and no
            // request is sent.
            val tokenResponse = controller.mep3TokenManager.read()
            if (tokenResponse == null) {
                CoroutineScope(Dispatchers.Main).launch {
                    controller.onError(controller.applicationContext?.getString(R.string.something_went_wrong) ?: "")
                }
                return@launch
            }
            val apiService = Mep3ApiService.create(tokenResponse.accessToken)
            val settingsCall = apiService.clientLoginSettings(BigDecimal.ONE)
            // Because enqueue is asynchronous, this coroutine finishes before any callback
            // arrives.
            settingsCall.enqueue(object : Callback<ClientNew> {
                override fun onResponse(call: Call<ClientNew>, response: Response<ClientNew>) {
                    CoroutineScope(Dispatchers.Main).launch {
                        if (response.isSuccessful) {
                            val newClient = Client(response.body()!!)
                            controller.onSuccessClientLoginSettings(newClient)
                        } else {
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
    }

}
