/*
 * Shows a bottom-sheet dialog with a visible progress bar and a playing Lottie animation, then
 * tells the host activity when the dialog is dismissed. The activity gets that notification only
 * if it implements ResetWatchDialogFragmentCallback.
 */
package com.ixlanor.secondo.screens.onboarding

import android.content.DialogInterface
import android.view.View
import android.widget.ProgressBar

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.LottieAnimationView
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.BottomDialog
import com.ixlanor.secondo.screens.BottomSheetBaseDialogFragment

import kotlinx.coroutines.launch

class ResetWatchDialogFragment : BottomSheetBaseDialogFragment() {
    /**
     * Yields null when the fragment has no activity or the activity lacks the interface, so the
     * dismissal notification is skipped.
     */
    private fun getResetWatchDialogFragmentCallback(): ResetWatchDialogFragmentCallback? {
        val activity: FragmentActivity? = activity
        return when (activity) {
            is ResetWatchDialogFragmentCallback -> {
                activity
            }
            else -> {
                null
            }
        }
    }

    override fun onCreateDialogView(dialog: BottomDialog): View {
        val view = View.inflate(context, R.layout.dialogfragment_onboarding_reset_watch, null)
        val lottieView = view.findViewById<LottieAnimationView>(R.id.animation_view_in)
        val setupProgressBar = view.findViewById<ProgressBar>(R.id.setup_progressbar)

        // Runs in the fragment's lifecycle scope, so it is cancelled if the fragment is destroyed
        // first.
        lifecycleScope.launch {
            setupProgressBar.visibility = View.VISIBLE
            lottieView.playAnimation()
        }

        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Notifies only after the base dismissal has run.
        getResetWatchDialogFragmentCallback()?.resetWatchDialogDismissed()
    }
}
