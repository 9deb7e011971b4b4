package com.obmelio.ui.engagementportal.controllers

import android.widget.TextView
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent
import rx.functions.Func1

object TextChangeToText: Func1<TextViewAfterTextChangeEvent, String> {

    override fun call(event: TextViewAfterTextChangeEvent): String {
        // Reads the current text from the view itself; the cast assumes a TextView.
        return (event.view() as TextView).text.toString()
    }
}
