/*
 * Callback through which a holder such as SamsungHealthReceiver asks the implementer to remove
 * subscriptions.
 */
package com.obmelio.ui.engagementportal.utils

interface CallActivityMethod {
    fun removeSubscriptions()
}
