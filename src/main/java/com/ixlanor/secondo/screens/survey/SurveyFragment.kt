/*
 * Shows a survey inside a circular reveal animation that grows from a point given at creation.
 * newInstance packs the center and final size into the fragment arguments, onCreate reads them
 * back into fields, and onCreateView passes them to CircularRevealAnimation, which wraps
 * SurveyScreen. When the survey closes, the reveal's close action runs and then the controller
 * navigates back. Links open through an ACTION_VIEW intent, and dismiss notifies its listener
 * after one medium animation duration.
 */
package com.ixlanor.secondo.screens.survey

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.BaseFragment
import com.ixlanor.secondo.screens.SurveyScreen
import com.ixlanor.secondo.screens.details.Dismissible
import com.ixlanor.secondo.screens.details.OnDismissedListener
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.secondo.widget.compose.CircularRevealAnimation
import com.ixlanor.watch.WatchProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SurveyFragment : BaseFragment(), Dismissible {

    override val name: String
        get() = "SurveyFragment"

    override fun getFeaturePathName(): String = getString(R.string.user_message_type_survey)

    private var centerX = 0
    private var centerY = 0
    private var finalWidth = 0
    private var finalHeight = 0

    /**
     * Fetched once when the fragment is constructed and handed to SurveyScreen on each
     * composition.
     */
    private var watchProvider: WatchProvider = ProviderFactory.getWatch()

    companion object {
        @JvmStatic
        fun newInstance(centerX: Int, centerY: Int, finalWidth: Int, finalHeight: Int): SurveyFragment {
            val fragment = SurveyFragment()
            // Keeping the values in arguments rather than constructor parameters lets them survive
            // recreation of the fragment by the system. The keys must match those read in
            // onCreate.
            val args = Bundle().apply {
                putInt("fragment_center_x", centerX)
                putInt("fragment_center_y", centerY)
                putInt("fragment_final_width", finalWidth)
                putInt("fragment_final_height", finalHeight)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments bundle or a missing key, each field falls back to 0.
        centerX = arguments?.getInt("fragment_center_x", 0) ?: 0
        centerY = arguments?.getInt("fragment_center_y", 0) ?: 0
        finalWidth = arguments?.getInt("fragment_final_width", 0) ?: 0
        finalHeight = arguments?.getInt("fragment_final_height", 0) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    CircularRevealAnimation(
                        centerX = centerX.toFloat(),
                        centerY = centerY.toFloat(),
                        width = finalWidth.toFloat(),
                        height = finalHeight.toFloat(),
                        activity = requireActivity(),
                    ) { _, closeAction ->
                        SurveyScreen(
                            watchProvider,
                            { openWebsite(it) },
                        ) {
                            closeAction()
                            mainController.goBack()
                        }
                    }
                }
            }
        }
    }

    private fun openWebsite(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun dismiss(listener: OnDismissedListener) {
        lifecycleScope.launch {
            // The delay is the platform's medium animation time in milliseconds. Because the
            // coroutine runs in lifecycleScope, it is cancelled if the fragment is destroyed
            // first, and the listener is then never called.
            delay(requireContext().resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
            listener.onDismissed()
        }
    }
}
