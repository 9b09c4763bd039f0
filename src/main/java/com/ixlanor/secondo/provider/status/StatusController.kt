package com.ixlanor.secondo.provider.status

/** Keeps one kind of status; tells [statusChangeListener] when [currentStatusModel] changes. */
abstract class StatusController {
    var currentStatusModel: StatusModel? = null
    open var statusChangeListener: StatusChangeListener? = null

    open fun update() {}
}

fun interface StatusChangeListener {
    fun onStatusChanged()
}
