/*
 * Handles a tap on the Go button. It hides the keyboard and the client list, then checks that
 * there is search text and a selected client. If so, it disables the button and fetches that
 * client's login settings with a service built from the stored access token. The result goes to
 * onSuccessClientLoginSettings, and failures go to onError. Otherwise it shows the
 * select-organization message in errorMessageTv. The service is built on the IO dispatcher, and
 * controller updates run on the main dispatcher.
 */
package com.obmelio.ui.engagementportal.controllers

import android.view.View
import com.obmelio.ui.R
import com.obmelio.ui.engagementportal.model.Client
import com.obmelio.ui.engagementportal.model.ClientNew
import com.obmelio.ui.engagementportal.net.api.Mep3ApiService
import com.obmelio.ui.engagementportal.utils.isVisible
import com.obmelio.ui.engagementportal.utils.hide
import com.obmelio.ui.engagementportal.utils.show
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchClickListener(private val controller: OrgSearchController) : View.OnClickListener {

    override fun onClick(v: View?) {

        UIUtil.hideKeyboard(controller.activity)
        if (controller.clientListView.isVisible) {
            controller.clientListView.hide()
        }
        // All three checks must pass. For example, text of "  " trims to empty and takes the else
        // branch even when a client is selected.
        if (controller.filteredText.text.toString().trim().isNotEmpty()
            && controller.clientNew!=null && controller.isClientSelected
        ) {
            // The button is disabled before the request so repeated taps cannot enqueue duplicate
            // calls; this listener never re-enables it on any path.
            controller.btnGo.isEnabled = false
            CoroutineScope(Dispatchers.IO).launch {
                // If the token manager holds no token, the assertion throws inside the IO
                // coroutine.
                val apiService = Mep3ApiService.create(
                    controller.mep3TokenManager.read()!!.accessToken)

                apiService.clientLoginSettings(
                    controller.clientNew?.clientId!!
                ).enqueue(
                    object : Callback<ClientNew> {
                        override fun onResponse(
                            call: Call<ClientNew>,
                            response: Response<ClientNew>
                        ) {
                            // The response is handled on the main dispatcher so the controller's
                            // views are updated on the UI thread.
                            CoroutineScope(Dispatchers.Main).launch {
                                if (response.isSuccessful) {
                                    val client = Client(response.body()!!)
                                    controller.onSuccessClientLoginSettings(client)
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

                    }
                )
            }
        } else {
            // If activity is null, the text is set to null, but the view is still shown.
            controller.errorMessageTv.text = controller.activity?.getString(R.string.select_organization_empty)
            controller.errorMessageTv.show()
        }
    }

}
