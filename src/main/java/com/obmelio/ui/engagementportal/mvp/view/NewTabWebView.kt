/*
 * Callbacks for a secondary web view screen, covering a return to login or the main web view,
 * download results and errors, permission denial, titles, and mail or phone links.
 */
package com.obmelio.ui.engagementportal.mvp.view

import android.net.Uri
import com.hannesdorfmann.mosby3.mvp.MvpView

interface NewTabWebView : MvpView {
    fun navigateToLoginScreen()
    fun reloadMainWebView()
    fun goBack()
    fun showDownloadErrorDialog()
    fun onDownloadComplete(uri: Uri?, mimeType: String?)
    fun onPermissionDenied(dontAskAgain: Boolean)
    fun showProgress()
    fun setTitle(title: String)
    fun setWebViewPageTitle()
    fun openMailOrPhoneIntent(uri: Uri)
}
