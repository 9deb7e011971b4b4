/*
 * Spinner that calls its item-selected listener even when the position already selected is
 * selected again, a case in which a plain Spinner stays silent.
 */
package com.obmelio.ui.engagementportal.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.AdapterView
import android.widget.Spinner

class CustomSelectionSpinner : Spinner {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun setSelection(position: Int) {
        // The check must happen before super.setSelection, because afterwards selectedItemPosition
        // already equals position. For a new position the base class notifies the listener itself,
        // so it is called here only on a repeat.
        val sameSelected = position == selectedItemPosition
        super.setSelection(position)
        if (sameSelected) {
            // Manually invoke a Listener
            onItemSelectedListener?.onItemSelected(this, selectedView, position, selectedItemId)
        }
    }

    override fun setSelection(position: Int, animate: Boolean) {
        // Same check as in the one-argument overload, applied to the animated variant.
        val sameSelected = position == selectedItemPosition
        super.setSelection(position, animate)
        if (sameSelected) {
            // Manually invoke a Listener
            onItemSelectedListener?.onItemSelected(this, selectedView, position, selectedItemId)
        }
    }
}
