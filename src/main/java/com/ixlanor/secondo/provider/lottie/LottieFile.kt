package com.ixlanor.secondo.provider.lottie

/**
 * Lottie animations shipped as assets; path is the asset path.
 */
enum class LottieFile(val path: String) {
    DvCameraTop("lottie/dv_camera_top.json"),
    DvCameraBottom("lottie/dv_camera_bottom.json"),
    DvWmhTop("lottie/dv_wmh_top.json"),
    DvWmhBottom("lottie/dv_wmh_bottom.json"),
    DvFindphoneTop("lottie/dv_findphone_top.json"),
    DvFindphoneBottom("lottie/dv_findphone_bottom.json"),
    DvPusherIftttTop("lottie/dv_pusher_ifttt_top.json"),
    DvPusherIftttBottom("lottie/dv_pusher_ifttt_bottom.json"),
    DvMusicTop1("lottie/dv_music_top_1.json"),
    DvMusicTop2("lottie/dv_music_top_2.json"),
    DvMusicTop3("lottie/dv_music_top_3.json"),
    DvRemspotTop("lottie/dv_remspot_top.json"),
    DvRemspotBottom("lottie/dv_remspot_bottom.json"),
    DvStopwatch1("lottie/dv_stopwatch_1.json"),
    DvStopwatch2("lottie/dv_stopwatch_2.json"),
    DvTimer1("lottie/dv_timer_1.json"),
    DvTimer2("lottie/dv_timer_2.json"),
    TrixWearWatchPascal("lottie/trix_wear_watch_pascal.json")
}

/**
 * The asset path that LottieCompositionSpec.Asset loads.
 */
fun LottieFile.asSpec(): String = path

object Lottie {
    /**
     * The animation whose asset file has this name (without folder and extension), or null when
     * none has.
     */
    fun fromFileName(name: String?): LottieFile? =
        LottieFile.entries.firstOrNull { it.path == "lottie/$name.json" }
}
