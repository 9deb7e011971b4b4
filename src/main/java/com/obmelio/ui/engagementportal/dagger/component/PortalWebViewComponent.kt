/*
 * Injects both web view controllers from PortalWebViewModule and ControllerComponent bindings. It
 * carries LoginUserScope like LoginUserComponent, but Dagger caches scoped bindings per component
 * instance, so the two components never share them.
 */
package com.obmelio.ui.engagementportal.dagger.component

import android.content.SharedPreferences

import com.obmelio.ui.engagementportal.controllers.portal.Mep3WebViewController
import com.obmelio.ui.engagementportal.controllers.portal.PortalWebViewController
import com.obmelio.ui.engagementportal.dagger.ControllerComponent
import com.obmelio.ui.engagementportal.dagger.module.PortalWebViewModule
import com.obmelio.ui.engagementportal.dagger.scope.LoginUserScope
import com.obmelio.ui.engagementportal.mvp.presenter.impl.PortalWebViewPresenterImpl

import dagger.Component

@LoginUserScope
@Component(dependencies = arrayOf(ControllerComponent::class),
        modules = arrayOf(PortalWebViewModule::class))
interface PortalWebViewComponent {

    fun inject(portalWebViewController: PortalWebViewController)

    fun inject(mep3WebViewController: Mep3WebViewController)

    fun sharedPreferences(): SharedPreferences

    /**
     * No module here or upstream provides PortalWebViewPresenterImpl, so Dagger builds it through
     * constructor injection.
     */
    fun portalWebViewPresenter(): PortalWebViewPresenterImpl
}
