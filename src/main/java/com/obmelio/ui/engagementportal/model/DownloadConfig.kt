/*
 * Groups what one download needs; only fileName may not be null.
 */
package com.obmelio.ui.engagementportal.model

data class DownloadConfig(val cookies: String?, val url: String?, val fileName: String, val mimeType: String?)
