/*
 * Adds a Basic Authorization header built by joining clientGuid, the lower-cased user name and the
 * decoded API key with dots, then applying sha256 and toBase64. For guid "g1" and user "Ann", the
 * input is "g1.ann." plus the key.
 */
package com.obmelio.ui.engagementportal.net.api.interceptor

import com.obmelio.ui.engagementportal.utils.getDecodedMep3ApiKey
import com.obmelio.ui.engagementportal.utils.sha256
import com.obmelio.ui.engagementportal.utils.toBase64
import okhttp3.Request
import java.util.Locale

class Mep3HeaderInterceptor(
    private val clientGuid: String,
    private val userName: String
) : HeaderInterceptor {
    override fun configRequestBuilder(builder: Request.Builder) {
        // Locale.ROOT keeps the lower-casing the same whatever the device locale.
        builder.addHeader(
            "Authorization",
            "Basic ${(clientGuid + "." + userName.lowercase(Locale.ROOT) + "." + getDecodedMep3ApiKey())
                .sha256()
                .toBase64()}"
        )
    }
}
