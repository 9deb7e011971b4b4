/*
 * Pairs a dialog button's type and title with its click listener.
 */
package com.obmelio.ui.engagementportal.model

import android.content.DialogInterface

data class DialogButton(
    val type: Int,
    val title: String,
    val listener: DialogInterface.OnClickListener
)
