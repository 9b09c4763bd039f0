package com.ixlanor.secondo.screens

import androidx.fragment.app.Fragment
import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart

/** A screen of the app; [name] is its analytics page name and its tag on the back stack. */
abstract class BaseFragment : Fragment() {
    abstract val name: String

    open val ignorePageAnalytics: Boolean = false

    val mainController: MainController
        get() = requireActivity() as MainController

    private var analyticsPartChangeListener: (List<AnalyticsPart>) -> Unit = {}

    open fun getFeaturePathName(): String = name

    open fun accessEvenIfDisconnected(): Boolean = false

    fun setAnalyticsPartChangeListener(listener: (List<AnalyticsPart>) -> Unit) {
        analyticsPartChangeListener = listener
    }
}
