/*
 * Shows Android alert dialogs: a simple one whose single OK button closes it, and one built from a
 * list of DialogButton entries that the back key or an outside tap cannot dismiss.
 */
package com.obmelio.ui.engagementportal.manager

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

import com.obmelio.ui.engagementportal.model.DialogButton

object AlertDialogManager {
    fun showAlertDialog(context: Context?, title: String?, message: String?) {
        // A null context returns without showing anything, and a null title or message leaves that
        // part of the dialog unset.
        if(context == null){
            return
        }

        val alertDialog = AlertDialog.Builder(context).create()

        if(title != null){
            alertDialog.setTitle(title)
        }

        if(message != null) {
            alertDialog.setMessage(message)
        }

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK")
        { dialog: DialogInterface, _: Int -> dialog.cancel() }

        alertDialog.show()
    }

    fun showAlertDialogWithButtonList(
        context: Context?,
        title: String?,
        message: String?,
        dialogButtonList: List<DialogButton>
    ) {
        val alertDialog = AlertDialog.Builder(context).create()
        alertDialog.setTitle(title)
        alertDialog.setMessage(message)
        // AlertDialog holds at most one positive, one negative and one neutral button, so a later
        // entry with the same type replaces an earlier one.
        for (button in dialogButtonList) {
            alertDialog.setButton(
                button.type,
                button.title,
                button.listener
            )
        }
        alertDialog.show()
        // After this, only the supplied buttons can close the dialog.
        alertDialog.setCancelable(false)
    }

}
