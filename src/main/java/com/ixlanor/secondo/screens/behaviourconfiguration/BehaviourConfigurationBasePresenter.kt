package com.ixlanor.secondo.screens.behaviourconfiguration

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.draganddrop.provider.ItemChangedListener
import com.ixlanor.draganddrop.provider.model.ClickListener
import com.ixlanor.secondo.behaviour.BehaviourPlugins
import com.ixlanor.secondo.behaviour.distress.permission.PermissionCompat
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.behaviouritems.BehaviourItemDragAndDropProvider
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Behaviour
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Puts the behaviours of [behaviourItemProvider] on the watch's slots: a behaviour dropped on a group goes on
 * that group's slot and is written to the watch; a tapped one opens its details page with the slot it is on.
 */
abstract class BehaviourConfigurationBasePresenter(
    protected val context: Context,
    protected val view: BehaviourConfigurationView,
    protected val permissionHelper: PermissionCompat.PermissionHelper,
) : ClickListener, ItemChangedListener<Behaviour> {
    private lateinit var itemProvider: BehaviourItemDragAndDropProvider

    var behaviourItemProvider: BehaviourItemDragAndDropProvider
        get() = itemProvider
        set(value) {
            itemProvider = value
            value.itemChangedListener = this
            value.clickListener = this
        }

    abstract suspend fun getSlotFromBehaviourType(behaviourType: String): Slot

    abstract fun getSlotFromGroup(group: Int): Slot

    override fun onItemChanged(group: Int, item: Behaviour) {
        val slot = getSlotFromGroup(group)
        if (slot == Slot.Unknown) return
        ProviderFactory.getWatch().setBehaviour(slot, item)
    }

    override fun onItemClicked(group: Int, item: Any) {
        val behaviour = item as Behaviour
        ServiceLocator.scope.launch {
            val slot = getSlotFromBehaviourType(behaviour.type)
            withContext(Dispatchers.Main) { view.showDetails(BehaviourPlugins.get(behaviour.type).createFragment(slot)) }
        }
    }

    /** The screen of the configuration. */
    interface BehaviourConfigurationView {
        fun showDetails(fragment: Fragment)
    }
}
