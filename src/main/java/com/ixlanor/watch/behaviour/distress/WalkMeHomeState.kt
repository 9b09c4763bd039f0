package com.ixlanor.watch.behaviour.distress

/** Where a walk stands; [serverName] is how the walk-me-home service names it. */
enum class WalkMeHomeState(val serverName: String) {
    Inactive("inactive"),
    Pending("pending"),
    Active("active"),
    Distress("distress"),
    ;

    companion object {
        fun fromServerName(name: String?): WalkMeHomeState = entries.firstOrNull { it.serverName == name } ?: Inactive
    }
}
