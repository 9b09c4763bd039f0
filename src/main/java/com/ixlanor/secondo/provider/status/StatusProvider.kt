package com.ixlanor.secondo.provider.status

/** The status board's source: the first status of its controllers, in order, unless a reason mutes the board. */
class StatusProvider(private val controllers: List<StatusController>) {
    private val muteReasons = mutableSetOf<String>()

    var statusChangeListener: StatusChangeListener? = null
        set(value) {
            field = value
            controllers.forEach { it.statusChangeListener = value }
        }

    val currentStatus: StatusModel?
        get() = if (isMuted()) null else controllers.firstNotNullOfOrNull { it.currentStatusModel }

    fun isMuted(): Boolean = muteReasons.isNotEmpty()

    fun muteStatus(mute: Boolean, reason: String) {
        if (mute) muteReasons += reason else muteReasons -= reason
    }

    fun update() = controllers.forEach { it.update() }

    fun getPowerOptimizationController(): PowerOptimizationController? =
        controllers.firstNotNullOfOrNull { it as? PowerOptimizationController }
}
