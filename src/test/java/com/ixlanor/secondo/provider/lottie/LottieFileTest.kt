package com.ixlanor.secondo.provider.lottie

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LottieFileTest {
    @Test
    fun fileNameFindsTheShippedAnimationOrNone() {
        assertEquals(LottieFile.TrixWearWatchPascal, Lottie.fromFileName("trix_wear_watch_pascal"))
        assertNull(Lottie.fromFileName("labs_lottie"))
    }
}
