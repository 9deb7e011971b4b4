/*
 * Handles a tap on a client in the search results. It copies the chosen row's text into two of the
 * controller's text views and builds a ClientNew from the matching clientList entry. It then hides
 * the list and marks a client as selected, which enables the Go button.
 */
package com.obmelio.ui.engagementportal.controllers

import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import com.obmelio.ui.engagementportal.model.ClientNew
import com.obmelio.ui.engagementportal.model.OrgSearchResponse
import rx.android.schedulers.AndroidSchedulers

class ClientItemClickListener(
    private val listView: ListView,
    private val controller: OrgSearchController,
    private val clientList: List<OrgSearchResponse>) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        controller.queryObservable.unsubscribeOn(AndroidSchedulers.mainThread())
        val selectedText = parent?.getItemAtPosition(position).toString()
        controller.clientSelectedText.text = selectedText
        controller.filteredText.text = selectedText
        // This assumes clientList is in the same order as the adapter rows. A position past its
        // end throws IndexOutOfBoundsException.
        val clientId = this.clientList[position].clientId
        val name = this.clientList[position].name
        val clientGuid = this.clientList[position].clientGuid
        controller.clientNew = ClientNew(clientId = clientId,name = name, clientGuid = clientGuid)
        listView.visibility = View.GONE
        listView.itemsCanFocus = false
        controller.isClientSelected = true
        controller.btnGo.isEnabled = true
    }
}
