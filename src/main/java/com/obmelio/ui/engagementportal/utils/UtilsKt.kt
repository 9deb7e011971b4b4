/*
 * Top-level helpers shared across the app: Gson parsing, hashing and Base64, URL and
 * version-string handling, web view cookie clearing that keeps one cookie, per-flavor secret
 * lookup and small Android conveniences. Most functions stand alone. clearWebViewCookies reads the
 * identity server cookies before wiping and hands them to setRememberMeCookie. Every secret getter
 * Base64-decodes text returned by an external native function, so the native library must be
 * loaded before any of them is called.
 */
package com.obmelio.ui.engagementportal.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.Base64
import android.util.Patterns
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.widget.Toast

import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.obmelio.ui.engagementportal.net.api.ApiUrls

import io.reactivex.disposables.Disposable

import java.security.MessageDigest

/**
 * Any parse failure, such as malformed JSON, yields null instead of throwing. The reified T lets
 * the class be handed to Gson without a Class argument.
 */
inline fun <reified T> String.toObject(): T? {
    return try {
        Gson().fromJson(this, T::class.java)
    } catch (exception: Exception) {
        null
    }
}

fun String.sha256() = hashString("SHA-256", this)

fun String.sha1() = hashString("SHA-1", this)

/**
 * Input is encoded as UTF-16LE, not UTF-8, before hashing, so "A" is digested as the two bytes
 * 0x41 0x00. Only a peer hashing the same encoding gets the same digest.
 */
private fun hashString(type: String, input: String): ByteArray {
    return MessageDigest
        .getInstance(type)
        .digest(input.toByteArray(Charsets.UTF_16LE))
}

/**
 * NO_WRAP keeps the encoded output on one line with no line breaks.
 */
fun ByteArray.toBase64() = Base64.encodeToString(this, Base64.NO_WRAP)

fun Context.openExternalWebBrowser(url: String) {
    val uri = Uri.parse(url)
    val intent = Intent(Intent.ACTION_VIEW, uri)
    // NEW_TASK lets this run from a non-Activity Context such as the application context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // If no app can handle the intent, the exception is swallowed and nothing happens.
    try {
        startActivity(intent)
    } catch (ex: Exception) {
    }
}

/**
 * Every pair, the first included, becomes "&key=value", so the result follows existing query
 * parameters. For example, (true, "a" to "x y") gives "&a=x%20y". Keys are never encoded.
 */
fun appendUrlParams(
    encode: Boolean,
    vararg keyValues: Pair<String, String>
): String {
    val sb = StringBuilder()
    for (keyVal in keyValues) {
        sb.append("&${keyVal.first}=${if (encode) Uri.encode(keyVal.second) else keyVal.second}")
    }
    return sb.toString()
}

/**
 * The match ignores case, so "TEL:123" counts.
 */
fun String.isMailOrTelephonyLink() =
    startsWith("tel:", true) || startsWith("mailto:", true)


// Clears all web view cookies but keeps the two-factor "remember me" cookie.
fun clearWebViewCookies() {
    val cookieManager = CookieManager.getInstance()
    // Cookies are captured before the wipe. A null becomes "", in which setRememberMeCookie finds
    // nothing and sets nothing.
    val rememberMeCookie = cookieManager.getCookie(ApiUrls.LIVE_IDENTITY_SERVER_URL) ?: ""
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // On this path removal is asynchronous, so the cookie is restored in the completion
        // callback. Set earlier, it could be erased by the pending removal.
        cookieManager.removeAllCookies { cookieManager.setRememberMeCookie(rememberMeCookie) }
    } else {
        cookieManager.removeAllCookie()
        cookieManager.setRememberMeCookie(rememberMeCookie)
    }
}

/**
 * Cuts the remember-me name=value segment out of a Cookie-header string and sets it back. For
 * example, "a=1; Identity.TwoFactorRememberMe=xyz; b=2" yields "Identity.TwoFactorRememberMe=xyz".
 * When that cookie comes last, the substring runs to the end.
 */
fun CookieManager.setRememberMeCookie(cookies: String) {
    try {
        val TWO_FACTOR_REMEMBER_ME_COOKIE_NAME = "Identity.TwoFactorRememberMe="
        val cookieNameStartIndex = cookies.indexOf(TWO_FACTOR_REMEMBER_ME_COOKIE_NAME, 0)
        if (cookieNameStartIndex != -1) {
            val cookieValueEndIndex =
                cookies.indexOf(";", cookieNameStartIndex + TWO_FACTOR_REMEMBER_ME_COOKIE_NAME.length)
            val rememberMeCookieValue =
                cookies.substring(cookieNameStartIndex, if (cookieValueEndIndex == -1) cookies.length else cookieValueEndIndex)
            setCookie(ApiUrls.LIVE_IDENTITY_SERVER_URL, rememberMeCookieValue)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Compares dot-separated numbers part by part and pads the shorter side with zeros. So "1.2" vs
 * "1.2.0" gives 0, and "1.10" vs "1.9" gives 1. A null other returns 1. A non-numeric part throws
 * NumberFormatException from toInt.
 */
fun String.compareTwoVersions(other: String?): Int {
    if (other == null) {
        return 1
    }
    // Trailing empty parts are dropped, so "1.2." splits like "1.2".
    val vals1: Array<String> = split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    val vals2: Array<String> = other.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    var i = 0
    while (i < vals1.size.coerceAtLeast(vals2.size)) {
        val v1 = if (i < vals1.size) vals1[i].toInt() else 0
        val v2 = if (i < vals2.size) vals2[i].toInt() else 0
        if (v1 < v2) return -1
        if (v1 > v2) return 1
        i++
    }
    return 0
}

/**
 * Any flavor name other than production or dev falls back to the staging secret.
 */
fun getSecretKeyByFlavor(flavor: String): String {
    return when (flavor) {
        "production" -> {
            String(Base64.decode(getProductionClientSecret(), 0), Charsets.UTF_8)
        }
        "dev" -> {
            String(Base64.decode(getDevClientSecret(), 0), Charsets.UTF_8)
        }
        else -> {
            String(Base64.decode(getStagingClientSecret(), 0), Charsets.UTF_8)
        }
    }
}

fun getLoginSecretKeyByFlavor(flavor: String): String {
    return when (flavor) {
        "production" -> {
            val secret = String(Base64.decode(getProductionClientSecretForLogin(), 0), Charsets.UTF_8)
            secret
        }
        "dev" -> {
            String(Base64.decode(getDevClientSecretForLogin(), 0), Charsets.UTF_8)
        }
        else -> {
            String(Base64.decode(getStagingClientSecretForLogin(), 0), Charsets.UTF_8)
        }
    }
}

/**
 * Integer variant: 0 is dev, 1 staging, 2 production, and any other value staging.
 */
fun getSecretKeyByFlavor(flavor: Int): String {
    return when (flavor) {
        0 -> {
            String(Base64.decode(getDevClientSecret(), 0), Charsets.UTF_8)
        }
        1 -> {
            String(Base64.decode(getStagingClientSecret(), 0), Charsets.UTF_8)
        }
        2 -> {
            String(Base64.decode(getProductionClientSecret(), 0), Charsets.UTF_8)
        }
        else -> {
            String(Base64.decode(getStagingClientSecret(), 0), Charsets.UTF_8)
        }
    }
}

fun getLoginSecretKeyByFlavor(flavor: Int): String {
    return when (flavor) {
        0 -> {
            String(Base64.decode(getDevClientSecretForLogin(), 0), Charsets.UTF_8)
        }
        1 -> {
            String(Base64.decode(getStagingClientSecretForLogin(), 0), Charsets.UTF_8)
        }
        2 -> {
            String(Base64.decode(getProductionClientSecretForLogin(), 0), Charsets.UTF_8)
        }
        else -> {
            String(Base64.decode(getStagingClientSecretForLogin(), 0), Charsets.UTF_8)
        }
    }
}

/**
 * True only when the package exists and is enabled. A null context or a missing package gives
 * false.
 */
fun isSamsungHealthInstalled(context: Context?): Boolean {
    return try {
        val packageInfo = context?.packageManager?.getPackageInfo(
            "com.sec.android.app.shealth", 0
        )
        packageInfo?.applicationInfo?.enabled ?: false
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

fun fromHtml(html: String): Spanned {
    // From Android N a mode flag is required. Older versions use the one-argument overload.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    } else Html.fromHtml(html)
}

fun String.isValidUrl(): Boolean {
    return Patterns.WEB_URL.matcher(this).matches()
}

/**
 * Does nothing when no view has focus, because the window token comes from the focused view.
 */
fun Activity.hideKeyboard() {
    currentFocus?.let {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            it.windowToken,
            0
        )
    }
}

fun Disposable?.safelyDispose() {
    if (this != null && !this.isDisposed) {
        this.dispose()
    }
}

fun Activity.showInternetAvailabilityMessage(
    isAvailable: Boolean,
    onAvailable: () -> Unit = {}
) {
    val availableStr = if (isAvailable) {
        "available"
    } else {
        "unavailable"
    }
    Toast.makeText(
        this,
        String.format("Internet Connectivity is %s", availableStr),
        Toast.LENGTH_LONG
    ).show()

    if (isAvailable) {
        onAvailable()
    }
}

fun withDeviceToken(callback: (String) -> Unit) {
    // The callback runs once the task completes. It receives "" when task.result throws on failure
    // or is null.
    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
        callback(
            try {
                task.result ?: ""
            } catch (e: Exception) {
                ""
            }
        )
    }
}

/**
 * Runs body on one editor, then apply writes asynchronously; for example, prefs.put {
 * putString("k", "v") }.
 */
inline fun SharedPreferences.put(body: SharedPreferences.Editor.() -> Unit) =
    with(edit()) {
        body()
        apply()
    }

fun SharedPreferences.remove(key: String) =
    with(edit()) {
        if (contains(key)) {
            // This resolves to Editor.remove from the innermost receiver, not to this extension.
            // contains resolves to the SharedPreferences receiver.
            remove(key)
        }
        apply()
    }

const val CONTACT_TYPE_PHONE_OTHER = "PHONE_OTHER"
const val CONTACT_TYPE_EMAIL = "EMAIL"

/**
 * True for a GUID such as "3f2a9c4e-7b1d-4e8a-9c2f-1a6b5d8e0c11"; null is not one.
 */
fun String?.isValidGuid(): Boolean =
    this != null && Regex("^[0-9a-fA-F]{8}-([0-9a-fA-F]{4}-){3}[0-9a-fA-F]{12}$").matches(this)

//region native lib functions
external fun getProductionClientSecret(): String
/**
 * Each external function is implemented in native code and returns Base64 text that the getters
 * above decode.
 */
external fun getDevClientSecret(): String
external fun getStagingClientSecret(): String
external fun getDevClientSecretForLogin(): String
external fun getStagingClientSecretForLogin(): String
external fun getProductionClientSecretForLogin(): String
external fun getMep3ApiKey(): String
//endregion

fun getDecodedMep3ApiKey(): String {
    // Decodes the native Base64 value to UTF-8 text, like the flavor getters.
    return String(Base64.decode(getMep3ApiKey(), 0), Charsets.UTF_8)
}
