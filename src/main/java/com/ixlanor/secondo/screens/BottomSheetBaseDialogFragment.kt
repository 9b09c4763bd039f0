/*
 * Lets subclasses supply only the content view. BottomDialog's constructor calls the factory once,
 * passing the dialog itself.
 */
package com.ixlanor.secondo.screens

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDialogFragment

/** A dialog fragment shown as a [BottomDialog]. */
abstract class BottomSheetBaseDialogFragment : AppCompatDialogFragment() {
    abstract fun onCreateDialogView(dialog: BottomDialog): View

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomDialog(requireContext()) { onCreateDialogView(it) }
}
