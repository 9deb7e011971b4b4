package com.obmelio.ui.engagementportal.controllers

import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent
import rx.functions.Func1

object TextChangeToText: Func1<TextViewAfterTextChangeEvent, String> {

    override fun call(event: TextViewAfterTextChangeEvent): String {
        // Reads the current text from the view itself.
        return event.view().text.toString()
    }
}
