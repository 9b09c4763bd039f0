package com.ixlanor.secondo.screens

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart
import kotlinx.coroutines.launch

/** A screen of the app; [name] is its analytics page name and its tag on the back stack. */
abstract class BaseFragment : Fragment() {
    abstract val name: String

    open val ignorePageAnalytics: Boolean = false

    val mainController: MainController
        get() = requireActivity() as MainController

    private var analyticsPartChangeListener: (List<AnalyticsPart>) -> Unit = {}

    open fun getFeaturePathName(): String = name

    open fun accessEvenIfDisconnected(): Boolean = false

    /** Runs [action] in the screen's lifecycle scope at each click on [view]. */
    fun onClick(view: View, action: suspend () -> Unit) = view.setOnClickListener { lifecycleScope.launch { action() } }

    fun setAnalyticsPartChangeListener(listener: (List<AnalyticsPart>) -> Unit) {
        analyticsPartChangeListener = listener
    }
}
