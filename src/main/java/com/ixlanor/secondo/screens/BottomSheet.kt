/*
 * Builds and shows bottom sheets from a layout resource, a view binding or Compose content, each
 * through BottomDialog, which receives a factory that makes its content view from the dialog. The
 * layout variant wires approve and cancel buttons to a Boolean callback. The Compose variants wrap
 * content in a ComposeView and give it a way to close the sheet.
 */
package com.ixlanor.secondo.screens

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import androidx.viewbinding.ViewBinding
import com.ixlanor.secondo.R

fun createBottomDialog(context: Context, layoutRes: Int): BottomDialog {
    val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val view = layoutInflater.inflate(layoutRes, null, false)
    // The factory ignores the dialog and returns the one view inflated above.
    return BottomDialog(context, { view })
}

fun Context.createBottomDialog(viewBinding: (dialog: BottomDialog, inflater: LayoutInflater) -> ViewBinding): BottomDialog {
    val layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    // The binding is created inside the factory, so it receives the dialog and its root becomes
    // the content.
    return BottomDialog(this, { dialog -> viewBinding(dialog, layoutInflater).root })
}

fun showBottomDialog(context: Context, layoutRes: Int, approved: (Boolean) -> Unit) {
    var handledClick = false

    val dialog = createBottomDialog(context, layoutRes)
    // With the safe call, a layout without this id gets no listener, and only dismissal reports
    // false.
    dialog.findViewById<View>(R.id.btn_approve)?.setOnClickListener {
        // The flag is set before dismiss() so the dismiss listener skips its callback and approved
        // runs once per click.
        handledClick = true
        dialog.dismiss()
        approved(true)
    }
    dialog.findViewById<View>(R.id.btn_cancel)?.setOnClickListener {
        handledClick = true
        dialog.dismiss()
        approved(false)
    }
    // Dismissing the dialog without pressing a button counts as not approved.
    dialog.setOnDismissListener {
        if (!handledClick) {
            approved(false)
        }
    }
    dialog.show()
}

fun showBottomDialog(context: Context, dismissible: Boolean = true, content: @Composable (() -> Unit) -> Unit): BottomDialog {
    var wantsToDismiss = false
    var dialog: BottomDialog? = null

    fun dismissDialog() {
        // Closes only after content has asked to and once dialog is assigned; otherwise the
        // request stays in wantsToDismiss.
        dialog?.takeIf { wantsToDismiss }?.dismiss()
    }

    dialog = BottomDialog(context, {
        ComposeView(context).apply {
            // The composition is disposed when the view leaves the window, so reopening builds
            // fresh content.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                content({
                    wantsToDismiss = true
                    dismissDialog()
                })
            }
        }

    }).apply {
        setDismissible(dismissible)
        show()
        // The owners are attached to the decor view after show(); a context that is not such an
        // owner sets null.
        window?.decorView?.apply {
            setViewTreeViewModelStoreOwner(context as? ViewModelStoreOwner)
            setViewTreeLifecycleOwner(context as? LifecycleOwner)
            setViewTreeSavedStateRegistryOwner(context as? SavedStateRegistryOwner)
        }
    }
    // dialog is assigned only after apply returns, so a close request made while show() composed
    // the content is acted on here.
    dismissDialog()
    return dialog
}

/**
 * Shows [content] in a bottom sheet; one that is not draggable closes only through its own buttons or
 * its holder, and [closeCross] adds a button that closes it.
 */
fun Activity.showBottomDialog(isDraggable: Boolean = true, closeCross: Boolean = true, content: @Composable BottomDialog.() -> Unit): BottomDialog =
    BottomDialog(this) { dialog ->
        ComposeView(this).apply {
            setContent {
                Column {
                    if (closeCross) {
                        IconButton(onClick = dialog::dismiss, modifier = Modifier.align(Alignment.End)) {
                            Icon(Icons.Default.Close, contentDescription = null)
                        }
                    }
                    dialog.content()
                }
            }
        }
    }.apply {
        // isDraggable is passed to setDismissible.
        setDismissible(isDraggable)
        show()
    }
