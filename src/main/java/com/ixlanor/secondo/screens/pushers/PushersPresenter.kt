/*
 * Maps the watch's pusher buttons to slots on top of the shared behaviour-configuration presenter.
 * Construction installs a drag-and-drop behaviour provider for the top pusher and loads its data,
 * and each slot lookup asks ProviderFactory for the current watch.
 */
package com.ixlanor.secondo.screens.pushers

import android.content.Context
import com.ixlanor.draganddrop.provider.ItemChangedListener
import com.ixlanor.draganddrop.provider.model.ClickListener
import com.ixlanor.secondo.behaviour.distress.permission.PermissionCompat
import com.ixlanor.secondo.notification.receiver.NotificationUtil
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.behaviouritems.BehaviourItemDragAndDropProvider
import com.ixlanor.secondo.screens.behaviourconfiguration.BehaviourConfigurationBasePresenter
import com.ixlanor.secondo.screens.behaviourconfiguration.ConfigurationChecker
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Behaviour

class PushersPresenter(context: Context, pushersComplicationsView: BehaviourConfigurationBasePresenter.BehaviourConfigurationView, permissionHelper: PermissionCompat.PermissionHelper) : BehaviourConfigurationBasePresenter(context, pushersComplicationsView, permissionHelper), ClickListener, ItemChangedListener<Behaviour>, NotificationUtil.DialogListener, ConfigurationChecker.DialogListener {

    /**
     * The top pusher is checked first, so if both pushers hold the same type the result is
     * TopPusher; a type on neither pusher, or an empty slot, gives Unknown.
     */
    override suspend fun getSlotFromBehaviourType(behaviourType: String): Slot {
        val topBehaviour = ProviderFactory.getWatch().getBehaviour(Slot.TopPusher)
        val bottomBehaviour = ProviderFactory.getWatch().getBehaviour(Slot.BottomPusher)
        return when {
            behaviourType == topBehaviour?.type -> Slot.TopPusher
            behaviourType == bottomBehaviour?.type -> Slot.BottomPusher
            else -> Slot.Unknown
        }
    }

    override fun getSlotFromGroup(group: Int): Slot {
        // Groups are mapped only when the watch reports exactly three buttons; any other count
        // gives Unknown.
        if (ProviderFactory.getWatch().capabilities.numOfButtons != 3) {
            return Slot.Unknown
        }
        // Group 0 is the top pusher and group 1 the bottom; for example, group 2 or -1 gives
        // Unknown.
        return if (group == 0) Slot.TopPusher else if (group != 1) Slot.Unknown else Slot.BottomPusher
    }

    init {
        // The provider starts on TopPusher, and initData loads its items right after it is stored
        // in the inherited field.
        behaviourItemProvider = BehaviourItemDragAndDropProvider(context, Slot.TopPusher, false)
        behaviourItemProvider.initData()
    }
}
