/*
 * Rx predicate that passes a string only when it is neither null nor empty.
 */
package com.obmelio.ui.engagementportal.controllers

import android.text.TextUtils
import rx.functions.Func1

object NonEmptyFilter: Func1<String, Boolean> {

    override fun call(s: String): Boolean {
        return !TextUtils.isEmpty(s)
    }
}
