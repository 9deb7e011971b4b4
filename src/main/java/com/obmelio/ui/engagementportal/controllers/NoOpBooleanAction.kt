/*
 * Supplies an Action1<Boolean> that ignores every value it receives, including null.
 */
package com.obmelio.ui.engagementportal.controllers

import rx.functions.Action1

internal object NoOpBooleanAction : Action1<Boolean> {
    override fun call(t: Boolean?) {
    }
}
