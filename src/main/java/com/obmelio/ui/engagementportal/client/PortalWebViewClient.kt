/*
 * WebViewClient for the main portal web view. It turns special links into calls on
 * BaseWebViewController. Each intercepted URL goes through validateUriForMatch, which tests
 * categories in a fixed order: native, video, new tab, mail or phone, calendar. It then dispatches
 * to the first matching handler. A true result means the app handled the link and the WebView does
 * not load it. showProgress is set to true for every intercepted URL, and most handlers clear it.
 * After each page finishes, injected JavaScript adds "newtab:" to new-window and PDF links, so
 * taps on them come back here and reach handleNewTabLink.
 */
package com.obmelio.ui.engagementportal.client

import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.obmelio.ui.engagementportal.controllers.portal.BaseWebViewController
import com.obmelio.ui.engagementportal.utils.isMailOrTelephonyLink

import java.util.Locale

import javax.inject.Inject

class PortalWebViewClient @Inject constructor(val controller: BaseWebViewController,
                                              val resources: Resources) : WebViewClient() {

    /**
     * The prefixes below match anywhere in the URL and ignore case, not only at the start.
     */
    private val pdfRegex = "\\.pdf$".toRegex()
    private val videoLinkPrefix = "videolink:"
    private val nativeLinkPrefix = "nativelink:"
    private val newTabPrefix = "newtab:"
    private val login = "login"
    private val signUp = "signup"
    private val manageHealthData = "managehealthdata"
    private val deviceSync = "devicesync"
    private val deviceAdd = "deviceadd"
    private val deviceDisconnect = "devicedisconnect"
    private val organizationSearch = "organizationsearch"
    private val calendarLinkPrefix = "calendar"
    private val videoLinkQS = "appvideo"
    private val nativeLinkQS = "appnativelink"
    private val newTabQS = "appnewtab"
    private val pdfQS = "apppdf"
    private val docTypeQS = "doctype"
    private val appDocTypeQS = "appdoctype"
    var showProgress = true

    private fun String.isNativeLink(): Boolean {
        // An empty value means any "appnativelink=" counts, so "?appnativelink=0" is still a
        // native link.
        return contains(nativeLinkPrefix, true) || checkForQueryParam(this, nativeLinkQS, "")
    }

    private fun String.isVideoLink(): Boolean {
        return contains(videoLinkPrefix, true) || checkForQueryParam(this, videoLinkQS, "1")
    }

    private fun String.isNewTabLink(): Boolean {
        return contains(newTabPrefix, true) || pdfRegex.containsMatchIn(this) ||
                checkForQueryParam(this, docTypeQS, "pdf") ||
                checkForQueryParam(this, appDocTypeQS, "pdf") ||
                checkForQueryParam(this, pdfQS, "1") ||
                checkForQueryParam(this, newTabQS, "1")
    }

    private fun checkForQueryParam(uri: String, name: String, value: String): Boolean {
        // This is a plain substring test that ignores case. "appvideo=10" or "xappvideo=1" both
        // satisfy the check for "appvideo=1".
        return uri.contains("$name=$value", true)
    }

    private fun String.isCalendarLink(): Boolean {
        // Case-sensitive and must be at the very end, so ".ICS" or "a.ics?x=1" are not calendar
        // links.
        return endsWith(".ics")
    }

    private fun handleNativeLink(uri: Uri): Boolean {
        Log.e(TAG, "handleNativeLink url: $uri")
        // The native link is always consumed, even when no branch below matches and no action
        // runs.
        showProgress = false

        when {
            // Whole-URL substring checks, in this order. A URL holding both "login" and
            // "devicesync" logs out, because login is tested first.
            uri.toString().toLowerCase(Locale.ENGLISH).contains(login) -> {
                controller.doLogout()
            }

            uri.toString().toLowerCase(Locale.ENGLISH).contains(manageHealthData) ||
                    uri.toString().toLowerCase(Locale.ENGLISH).contains(signUp) ||
                    uri.toString().toLowerCase(Locale.ENGLISH).contains(deviceSync) -> {
                controller.doInitiateHealthDataSync()
            }

            uri.toString().toLowerCase(Locale.ENGLISH).contains(deviceAdd) -> {
                controller.doInitiateHealthDataDeviceActivated()
            }

            uri.toString().toLowerCase(Locale.ENGLISH).contains(deviceDisconnect) -> {
                controller.doInitiateHealthDataDeviceDeactivated()
            }

            uri.toString().toLowerCase(Locale.ENGLISH).contains(organizationSearch) -> {
                controller.doOrganizationSearch()
            }
        }

        return true
    }

    private fun validateUriForMatch(uri: Uri): Boolean {
        Log.e(TAG, "validateUriForMatch url: $uri")
        return when {
            uri.toString().isNativeLink() -> {
                handleNativeLink(uri)
            }

            uri.toString().isVideoLink() -> {
                handleVideoLink(uri)
            }

            uri.toString().isNewTabLink() -> {
                handleNewTabLink(uri)
            }

            uri.toString().isMailOrTelephonyLink() -> {
                handleMailOrTelephonyLink(uri)
            }

            uri.toString().isCalendarLink() -> {
                handleCalendarLink(uri)
            }

            else -> false
        }
    }

    private fun handleCalendarLink(uri: Uri) : Boolean {
        Log.e(TAG, "handleCalendarLink url: $uri")
        showProgress = false
        // Reached from validateUriForMatch, the string already ends with ".ics", so its extension
        // is "ics" and the calendar opens.
        return if (uri.toString().getExtension() == "ics") {
            controller.openCalendar(uri)
            true
        } else {
            false
        }
    }

    // Last non-empty part after splitting on dots, ignoring trailing empty parts
    private fun String.getExtension(): String {
        val split = "\\.".toRegex().split(this).dropLastWhile { it.isEmpty() }.toTypedArray()
        // For example, "a.tar.ics." splits into ["a","tar","ics",""], the trailing empty part is
        // dropped, and "ics" is returned. A string with no dot returns itself.
        return split[split.size - 1]
    }

    private fun handleMailOrTelephonyLink(uri: Uri): Boolean {
        Log.e(TAG, "handleMailOrTelephonyLink url: $uri")
        showProgress = false
        controller.openMailOrPhoneIntent(uri)
        return true
    }

    private fun handleNewTabLink(uri: Uri): Boolean {
        Log.e(TAG, "handleNewTabLink url: $uri")
        val cleanUri = Uri.parse(uri.toString().replace(newTabPrefix, ""))
        showProgress = false
        if (cleanUri.toString().isMailOrTelephonyLink()) {
            handleMailOrTelephonyLink(cleanUri)
        } else {
            controller.openWebPageInNewWindow(cleanUri)
        }
        return true
    }

    private fun handleVideoLink(uri: Uri): Boolean {
        Log.e(TAG, "handleVideoLink url: $uri")
        val cleanUri = Uri.parse(uri.toString().replace(videoLinkPrefix, ""))
        if (cleanUri.toString().isNewTabLink()) {
            handleNewTabLink(cleanUri)
        } else {
            controller.doVideoLoadInNewScreen(cleanUri.toString())
        }
        return true

    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        Log.e(TAG, "shouldOverrideUrlLoading url: $url")
        showProgress = true
        // The result of super is discarded, so only validateUriForMatch decides whether the
        // WebView loads the URL.
        super.shouldOverrideUrlLoading(view, url)
        return validateUriForMatch(Uri.parse(url))
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        Log.e(TAG, "shouldOverrideUrlLoading request url: ${request?.url}")
        showProgress = true
        return request?.let {
            // Delegates to the string overload, so both paths share the same logging and routing.
            // A null request yields false.
            shouldOverrideUrlLoading(view, request.url.toString())
        } ?: false
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Log.e(TAG, "onPageStarted url: $url")
        controller.showProgress()
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        Log.e(TAG, "onPageFinished url: $url")
        controller.hideProgress()

        // For each anchor, quotes are removed from target. If target is _blank or href ends in
        // ".pdf", the link is set to open in this frame, and its resolved absolute href gets the
        // "newtab:" prefix. The tap then reaches shouldOverrideUrlLoading instead of opening a new
        // window.
        val javascriptCode = "javascript:(function() { " +
                "var allLinks = document.getElementsByTagName('a');" +
                "if (allLinks) {" +
                "var i;" +
                "for (i=0; i<allLinks.length; i++){" +
                "var link = allLinks[i];" +
                "var target = link.getAttribute('target');" +
                "var href = link.getAttribute('href');" +
                "if (target != null) {target = target.replace(/'&quot;'/g, '').replace(/\"/g, '')}" +
                "if ((target && target == '_blank') || (href && href.match('\\\\.pdf$'))) {" +
                "link.setAttribute('target','_self');" +
                "link.href = 'newtab:'+link.href;" +
                "}" +
                "}" +
                "}" +
                "})()"

        view?.loadUrl(javascriptCode)

        super.onPageFinished(view, url)
    }

    companion object {
        private val TAG = "PortalWebViewClient"
    }
}
