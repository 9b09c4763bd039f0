/*
 * Shows an Ifttt behaviour's details as a Compose screen inside the details host. newInstance puts
 * the slot and a type string into the fragment arguments. onCreate then takes the behaviour from
 * behaviourPlugin, and this must happen before onCreateView reads ifttt. The screen's callbacks
 * either write the location flag back to the behaviour and ask the parent DetailsFragment to
 * refresh its bottom dialog, or start setup and open the returned URL.
 */
package com.ixlanor.secondo.behaviour.ifttt

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.login.DialogMessage
import com.ixlanor.secondo.provider.login.dialogInfo
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.DetailsFragment
import com.ixlanor.secondo.utils.showDialogInfo
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.types.Ifttt

class IftttFragment : BaseDetailsFragment() {

    companion object {

        fun newInstance(slot: Slot): BaseDetailsFragment {
            val fragment = IftttFragment()
            val arguments = Bundle()
            arguments.putSerializable("slot", slot)
            arguments.putString("type", "Ifttt2")
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Assigned only when arguments exist, so reading it without arguments throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var ifttt: Ifttt

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            // The cast throws ClassCastException if the plugin holds another behaviour type.
            ifttt = behaviourPlugin.behaviour as Ifttt
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    IftttScreen(
                        hasQuickAction = hasQuickAction,
                        ifttt = ifttt,
                        slot = slot,
                        behaviourPlugin = behaviourPlugin,
                        watch = ProviderFactory.getWatch(),
                        onLocationChanged = {
                            ifttt.locationEnabled = it
                            (parentFragment as? DetailsFragment)?.updateBottomDialog()
                        },
                        onClick = {
                            ifttt.setup { url ->
                                if (url != null) {
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                                } else {
                                    // A null URL from setup is treated as a lost connection, so an
                                    // info dialog appears instead of a browser.
                                    requireContext().showDialogInfo(DialogMessage.NoInternetConnection.dialogInfo)
                                }
                            }
                        },
                    )
                }
            }
        }
    }
}
