/*
 * Hosts the image preview screen. On creation it registers an activity-result launcher. On view
 * creation it reloads the stored images through its model and shows a Compose screen bound to that
 * model. The model reads the watch, the watch manager and the launcher back from this fragment, so
 * those fields are state the two classes share.
 */
package com.ixlanor.secondo.behaviour.imgprev

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.utils.CustomActivityResult
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.DisplayWatch
import com.ixlanor.watch.Slot

class ImagePreviewFragment : BaseDetailsFragment() {

    internal val watchManager = ProviderFactory.getWatch().watchManager
    /**
     * The cast runs when the fragment is constructed, so it throws ClassCastException if the
     * provided watch is not a DisplayWatch.
     */
    internal val watch = ProviderFactory.getWatch().watch as DisplayWatch
    private val model: ImagePreviewFragmentModel = ImagePreviewFragmentModel(this)

    /**
     * Assigned only in onCreate, so opening the file picker before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activityLauncher: CustomActivityResult<Intent, ActivityResult>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityLauncher = CustomActivityResult.registerForActivityResult(this, ActivityResultContracts.StartActivityForResult())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Loads the saved bitmaps before composing, so the screen opens with the current list;
        // refreshList calls requireContext, so the fragment must be attached.
        model.refreshList()
        return ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    DebugImagePreviewScreen(model = model)
                }
            }
        }
    }

    companion object {
        fun newInstance(slot: Slot): ImagePreviewFragment {
            return ImagePreviewFragment().apply {
                arguments = Bundle().apply {
                    putSlot(SLOT, slot)
                    putString(TYPE, "ImgPrev")
                }
            }
        }
    }
}
