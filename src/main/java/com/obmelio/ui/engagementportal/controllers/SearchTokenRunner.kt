/*
 * Sends a client search for the given query with an already obtained token and passes the outcome
 * to the controller on the main thread. run builds the service from the token's access token and
 * queues the search, and Retrofit then calls back with either a response or a failure. A
 * successful list goes to onSuccessFilteredListByQuery. An error status, or a failure after its
 * stack trace is printed, goes to onError with the generic message.
 */
package com.obmelio.ui.engagementportal.controllers

import com.obmelio.ui.R
import com.obmelio.ui.engagementportal.model.HacClientSearchResult
import com.obmelio.ui.engagementportal.model.Mep3TokenResponse
import com.obmelio.ui.engagementportal.net.api.Mep3ApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchTokenRunner(
    private val controller: OrgSearchController,
    private val query: String?,
    private val token: Mep3TokenResponse
) {

    fun run() {
        val apiService = Mep3ApiService.create(token.accessToken)
        val searchClientResult = apiService.doHacClientSearch(query)
        searchClientResult.enqueue(object : Callback<List<HacClientSearchResult>> {
            override fun onResponse(
                call: Call<List<HacClientSearchResult>>,
                response: Response<List<HacClientSearchResult>>
            ) {
                CoroutineScope(Dispatchers.Main).launch {
                    if (response.isSuccessful) {
                        // A successful response without a body ends here, so the controller gets
                        // neither a result nor an error.
                        val hacClientSearchResults = response.body() ?: return@launch
                        controller.onSuccessFilteredListByQuery(hacClientSearchResults)
                    } else {
                        controller.onError(
                            controller.applicationContext?.getString(R.string.something_went_wrong) ?: ""
                        )

                    }
                }
            }

            override fun onFailure(call: Call<List<HacClientSearchResult>>, t: Throwable) {
                CoroutineScope(Dispatchers.Main).launch {
                    t.printStackTrace()
                    controller.onError(
                        controller.applicationContext?.getString(R.string.something_went_wrong) ?: ""
                    )
                }
            }
        })
    }

}
