/*
 * WebViewClient for the secondary "new tab" web view. It turns marked links into calls on
 * NewTabWebView. Both shouldOverrideUrlLoading overloads pass the URL to handleUri. handleUri
 * first asks for a reload of the main web view if the URL carries the reload marker. It then picks
 * at most one action: a mail or phone intent, a login link, or closing the tab. Returning true
 * stops this WebView from loading the URL itself, and false lets it load. Page starts show the URL
 * as the title along with the progress indicator.
 */
package com.obmelio.ui.engagementportal.client

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.obmelio.ui.engagementportal.mvp.view.NewTabWebView
import com.obmelio.ui.engagementportal.utils.AppInfo
import com.obmelio.ui.engagementportal.utils.isMailOrTelephonyLink

import java.net.URLDecoder

class NewTabWebViewClient(val newTabWebView: NewTabWebView) : WebViewClient() {

    companion object {
        /**
         * These markers are matched anywhere in the URL and case-sensitively, unlike the login
         * prefix, which ignores case.
         */
        val CLOSE_NEW_TAB = "closenewtab=true"
        val RELOAD = "reload=true"
        val PDF_REGEX = "\\.pdf$".toRegex()
        val NATIVE_LINK_LOGIN = "nativelink://Login"
        val SUCCESS_MESSAGE = "SuccessMessage="
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return handleUri(url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request turns into the text "null", which matches no marker, so the result is
        // false.
        return handleUri(request?.url.toString())
    }

    private fun handleUri(url: String?): Boolean {
        // A null URL yields false.
        return url?.let {
            // A reload request does not stop the remaining link checks
            val reloaded = url.contains(RELOAD)
            if (reloaded) {
                newTabWebView.reloadMainWebView()
            }
            val handled: Boolean
            // The first matching branch wins, so "mailto:a@b?closenewtab=true" opens the mail
            // intent and does not go back.
            when {
                url.isMailOrTelephonyLink() -> {
                    handled = true
                    newTabWebView.openMailOrPhoneIntent(Uri.parse(url))
                }
                url.startsWith(NATIVE_LINK_LOGIN, true) -> {
                    handled = true
                    // Everything after the marker, to the end of the URL, is decoded. For example,
                    // "...?SuccessMessage=Saved%20ok" stores "Saved ok". Text with a stray or
                    // incomplete escape, such as "100%", is stored as it came.
                    url.indexOf(SUCCESS_MESSAGE).takeIf { it != -1 }?.let { index ->
                        val message = url.substring(index + SUCCESS_MESSAGE.length)
                        AppInfo.successMessage = try {
                            URLDecoder.decode(message, "UTF-8")
                        } catch (e: IllegalArgumentException) {
                            message
                        }
                    }
                    newTabWebView.navigateToLoginScreen()
                }
                url.contains(CLOSE_NEW_TAB) -> {
                    handled = true
                    newTabWebView.goBack()
                }
                else -> {
                    handled = reloaded
                }
            }

            handled

        } ?: false
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // The title is the raw URL, or empty when the URL is null.
        newTabWebView.setTitle(url ?: "")
        newTabWebView.showProgress()
        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        super.onReceivedSslError(view, handler, error)
    }
}
