package com.ixlanor.watch.storage

data class WhatsNew(
    val shouldShow: () -> Boolean,
    val header: String,
    val subtitle: String,
    val description: String,
    val lottie: String?,
    val updateVersion: Int,
    val imageName: String? = null,
    val feature: WhatsNewFeature,
) {
    /**
     * Only features added after the installed version count; updateVersion 5 with
     * versionAtInstall 5 gives false.
     */
    fun isRelevant(versionAtInstall: Int): Boolean {
        return (updateVersion > versionAtInstall) && shouldShow()
    }
}
