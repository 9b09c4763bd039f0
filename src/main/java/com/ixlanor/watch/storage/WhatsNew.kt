package com.ixlanor.watch.storage

data class WhatsNew(
    val preconditions: () -> Boolean,
    val title: String,
    val header: String,
    val body: String,
    val animationFileName: String?,
    val introducedInVersion: Int,
    val updateName: String,
    val feature: WhatsNewFeature,
) {
    /**
     * Only features added after the installed version count; introducedInVersion 5 with
     * versionAtInstall 5 gives false.
     */
    fun isRelevant(versionAtInstall: Int): Boolean {
        return (introducedInVersion > versionAtInstall) && preconditions()
    }
}
