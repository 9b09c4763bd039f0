/*
 * Lists each pusher with the behaviour on it, then every other available behaviour with one button
 * per pusher. The screen reads two state flows from the presenter's behaviourItemProvider and
 * redraws when either changes. Taps go back to the provider, and the presenter opens detail pages
 * through showDetails.
 */
package com.ixlanor.secondo.screens.pushers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.distress.permission.PermissionCompat
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.behaviourconfiguration.BehaviourConfigurationBasePresenter

/** Which behaviour sits on each pusher: tap one to see its page, or put one of the others on a pusher. */
class PushersFragment : ComposeFragment(), BehaviourConfigurationBasePresenter.BehaviourConfigurationView {
    override val name: String
        get() = "PushersFragment"

    /**
     * Lazy because requireContext only works once the fragment is attached. The presenter is first
     * built when ComposeContent or showDetails uses it.
     */
    private val presenter by lazy { PushersPresenter(requireContext(), this, PermissionCompat.create(this)) }

    override fun showDetails(fragment: Fragment) {
        // A call that arrives while the fragment is not added is dropped instead of navigating.
        if (isAdded) mainController.gotoNextFragment(fragment)
    }

    @Composable
    override fun ComposeContent() {
        val provider = presenter.behaviourItemProvider
        val groups by provider.groups.collectAsState()
        val available by provider.available.collectAsState()
        // Indexed by group: group 0 is the top pusher and group 1 the bottom one, so groups must
        // hold at most two entries.
        val pusherNames = listOf(R.string.top_pusher, R.string.bottom_pusher)
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
            Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
                groups.forEachIndexed { group, behaviour ->
                    Text(stringResource(pusherNames[group]), style = MaterialTheme.typography.h6)
                    // An empty pusher shows a dash and cannot be tapped.
                    Text(
                        behaviour?.let { provider.getName(it) } ?: "–",
                        Modifier.clickable(enabled = behaviour != null) { behaviour?.let { provider.clickItem(group, it) } }.padding(vertical = 12.dp),
                    )
                    Divider()
                }
                available.forEach { behaviour ->
                    Text(provider.getName(behaviour), Modifier.padding(top = 12.dp))
                    Row {
                        // Tapping a pusher's name moves this behaviour to that group. For example,
                        // the second button passes group 1, the bottom pusher.
                        pusherNames.forEachIndexed { group, pusherName ->
                            TextButton(onClick = { provider.moveItem(behaviour, group) }) { Text(stringResource(pusherName)) }
                        }
                    }
                }
            }
        }
    }
}
