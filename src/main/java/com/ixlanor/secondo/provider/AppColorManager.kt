package com.ixlanor.secondo.provider

import androidx.annotation.ColorInt
import com.ixlanor.watch.AppColorStorage
import com.ixlanor.watch.AppColorType
import com.ixlanor.watch.image.Kolor

/** The app's accent colours as downloaded, kept under one app-wide key, or the defaults until they are. */
class AppColorManager {
    private val storage by lazy { AppColorStorage { "app" } }

    @ColorInt
    fun getColor(type: AppColorType): Int = storage.getColor(type, defaultColors.getValue(type)).argb

    private val defaultColors = mapOf(
        AppColorType.Highlight to Kolor.fromHex("#E5B45A"),
        AppColorType.Walk to Kolor.fromHex("#4FC3F7"),
        AppColorType.Stand to Kolor.fromHex("#81C784"),
        AppColorType.Exercise to Kolor.fromHex("#FF8A65"),
    )
}

fun @receiver:ColorInt Int.toKolor(): Kolor = Kolor(this)
