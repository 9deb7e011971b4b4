/*
 * Rx predicate that passes strings of three or more characters, so "ab" is dropped and "abc" is
 * kept.
 */
package com.obmelio.ui.engagementportal.controllers

import rx.functions.Func1

object MinLengthFilter: Func1<String, Boolean> {

    override fun call(s: String): Boolean {
        val MIN_QUERY_LENGTH = 3
        return s.length >= MIN_QUERY_LENGTH
    }
}
