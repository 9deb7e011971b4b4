/*
 * Forwards the filtered OrgSearchResponse list, including an empty one, to the OrgSearchView's
 * onSuccessFilteredListByQuery. Start and error are no-ops, so a failed query gives the view no
 * callback.
 */
package com.obmelio.ui.engagementportal.mvp.presenter.subscriber

import com.obmelio.ui.engagementportal.model.OrgSearchResponse
import com.obmelio.ui.engagementportal.mvp.view.OrgSearchView

class OrgSearchFilteredListByQuerySubscriber<MvpView>(protected val orgSearchView: MvpView)
	: BaseUseCaseSubscriber<List<OrgSearchResponse>>() where MvpView: OrgSearchView {

	override fun onStart() {

	}

	override fun onError(e: Throwable) {

	}

	override fun onNext(result: List<OrgSearchResponse>) {
		orgSearchView.onSuccessFilteredListByQuery(result)
	}

}
