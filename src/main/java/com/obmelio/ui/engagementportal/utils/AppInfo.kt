/*
 * Process-wide mutable state shared across the app: a reference to the current MainActivity plus
 * flags and strings that other code reads and writes, with no synchronization.
 */
package com.obmelio.ui.engagementportal.utils

import com.obmelio.ui.MainActivity

object AppInfo {

    var mainActivity: MainActivity? = null
    var canShowFPDialog: Boolean = false
    var isForeground: Boolean = false
    var isLoggedIn: Boolean = false
    var urlGuid: String? = null
    var successMessage: String = ""

    fun setMainActivityInstance(mainActivity: MainActivity) {
        AppInfo.mainActivity = mainActivity
    }
}
