package com.ixlanor.commonui

import androidx.compose.ui.Alignment

/**
 * Where a hand's dial sits on the watch face: the main dial in the centre, sub-dials at the sides.
 */
enum class HandPosition(val alignment: Alignment) {
    Center(Alignment.Center),
    Left(Alignment.CenterStart),
    Right(Alignment.CenterEnd),
}
