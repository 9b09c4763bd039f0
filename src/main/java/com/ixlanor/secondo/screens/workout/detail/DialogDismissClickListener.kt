/*
 * Click listener that passes the clicked view and its captured BottomDialog to
 * dismissDialogOnClick.
 */
package com.ixlanor.secondo.screens.workout.detail

import android.view.View
import com.ixlanor.secondo.screens.BottomDialog

private class DialogDismissClickListener(private val dialog: BottomDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dismissDialogOnClick(view, dialog)
    }
}
