/*
 * Keeps a stack of screen entries that follows fragment navigation and reports it as a
 * slash-joined path in a "screen_view" event. track pushes an entry on forward moves and cuts the
 * stack back to the matching entry on backward moves. It then moves the part-change listener to
 * the new top fragment and sends the path. saveState and restoreState carry only fragment names
 * through a Bundle, so restored entries hold no fragment reference.
 */
package com.ixlanor.secondo.provider.analytics.page

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ixlanor.logger.debug
import com.ixlanor.logger.err
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.BaseFragment

class AnalyticsPageTracker {

    private val savePathKey = "path-key"
    private var stack = mutableListOf<StackEntry>()

    data class StackEntry(
        val fragment: Fragment?,
        val fragmentName: String,
        val parts: List<AnalyticsPart> = listOf(),
    )

    /**
     * Appends the saved names to whatever the stack already holds; a missing or null array leaves
     * the stack unchanged.
     */
    fun restoreState(bundle: Bundle) {
        if (bundle.containsKey(savePathKey)) {
            val savedPath = bundle.getStringArray(savePathKey) ?: return
            for (entry in savedPath) {
                stack.add(StackEntry(fragment = null, fragmentName = entry))
            }
        }
    }

    fun saveState(bundle: Bundle) {
        bundle.putStringArray(savePathKey, stack.map { it.fragmentName }.toTypedArray())
    }

    fun track(direction: NavigationDirection, newTopFragment: Fragment, clearStack: Boolean = false) {
        val last = stack.lastOrNull()
        val name = newTopFragment::class.java.simpleName

        // Tracking the current top again, or a fragment opted out of page analytics, returns
        // before any listener or stack change.
        if (last?.fragmentName == name) return
        if ((newTopFragment as? BaseFragment)?.ignorePageAnalytics == true) return
        val baseFragment = last?.fragment as? BaseFragment
        // A no-op listener is set on the old top so its later part changes cannot rewrite the new
        // top entry.
        baseFragment?.setAnalyticsPartChangeListener {
            // Ignore part changes from the fragment that is no longer on top
        }

        if (clearStack) {
            stack.clear()
        }

        when (direction) {
            NavigationDirection.Forward -> {
                val last = stack.lastOrNull()
                // Checked again because clearStack may have emptied the stack.
                if (last?.fragmentName != name) {
                    stack.add(StackEntry(newTopFragment, name))
                }
            }
            NavigationDirection.Backward -> {
                // A backward move to an unknown name sends nothing. Otherwise entries above the
                // first match are dropped, so [A, B, C] going back to A leaves [A].
                val existing = stack.firstOrNull { it.fragmentName == name } ?: return
                stack = stack.subList(0, stack.indexOf(existing) + 1).toMutableList()
            }
        }

        (stack.lastOrNull()?.fragment as? BaseFragment)?.setAnalyticsPartChangeListener { parts ->
            val lastEntry = stack.lastOrNull()
            val existingParts = lastEntry?.parts
            // Parts already held by the top entry cause no change and no resend.
            if (lastEntry == null || existingParts == null || !existingParts.containsAll(parts)) {
                val last = stack.removeLast()
                // Keep at most one part per part category (superclass), new parts first
                val newParts = (parts + last.parts).distinctBy { it::class.java.superclass }
                stack.add(last.copy(parts = newParts))

                sendStackAsPath(stack)
            }
        }

        sendStackAsPath(stack)
    }

    private fun sendStackAsPath(stack: MutableList<StackEntry>) {
        val screenName = try {
            // A null name for any entry makes the whole method return without sending.
            stack.map { entry ->
                getName(entry.fragmentName, *entry.parts.toTypedArray()) ?: return
            }.joinToString("/")
        } catch (e: IllegalStateException) {
            err(throwable = e, sendToCrashlytics = true) { "Invalid analytics path" }
            return
        }
        // screen_class is the top entry's simple class name.
        val injectClassname = stack.lastOrNull()?.fragmentName
        debug { "Screen viewed: $screenName [$injectClassname]" }
        val analytics = ProviderFactory.getAnalytics().getAppEvents()
        analytics.sendFirebaseAnalytics(
            "screen_view",
            mapOf(
                "screen_name" to screenName,
                "screen_class" to injectClassname
            )
        )
    }
}
