/*
 * Hosts a behaviour's details page. newInstance stores the page fragment, and onCreateView builds
 * a vertical layout with a toolbar over a container. onViewCreated then adds the stored page into
 * that container as a child fragment on a fresh start. updateBottomDialog requests fine location
 * permission when it hasn't been granted.
 */
package com.ixlanor.secondo.screens.details

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.AnimatedToolbar
import com.ixlanor.secondo.screens.BaseFragment

/** Hosts a behaviour's details page under its toolbar; when a setting of the page comes to need the phone's location, the host asks for it. */
class DetailsFragment : BaseFragment() {
    override val name: String
        get() = "DetailsFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            // Resolves the theme's colorBackground attribute into a colour, so the host gets an
            // opaque background that follows the theme.
            setBackgroundColor(TypedValue().also { context.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data)
            addView(AnimatedToolbar(context).apply { id = R.id.animated_toolbar })
            addView(FrameLayout(context).apply { id = R.id.details_page }, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The page is added only on a fresh start; after recreation, the child fragment manager
        // restores its own fragments, and pendingPage, which is never saved, is null anyway.
        // commitNow adds the page synchronously. pendingPage is cleared afterwards so the host
        // doesn't keep the reference.
        if (savedInstanceState == null) pendingPage?.let { childFragmentManager.beginTransaction().add(R.id.details_page, it).commitNow() }
        pendingPage = null
    }

    /**
     * Set only by newInstance; a DetailsFragment created any other way shows an empty container.
     */
    private var pendingPage: Fragment? = null

    /** Asks for the phone's location unless it was given. */
    fun updateBottomDialog() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 0 identifies this request in the fragment's permission result callback.
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 0)
        }
    }

    companion object {
        fun newInstance(page: Fragment) = DetailsFragment().apply { pendingPage = page }
    }
}
