package com.ixlanor.secondo.screens.status

import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.status.StatusModel
import com.ixlanor.secondo.screens.BaseFragment

/** A card of the main screen's status board; it shows the status the board holds. */
abstract class BaseStatusFragment : BaseFragment() {
    override val name: String get() = javaClass.simpleName

    override val ignorePageAnalytics: Boolean = true

    val status: StatusModel? get() = ProviderFactory.getStatusProvider().currentStatus
}
