package com.ixlanor.watch.device

/** The printed scale of a dial the watch can point a hand at. */
enum class Scale {
    ZeroToHundred,
    ZeroToThirtyOne,
    ZeroToTwelve,
    ZeroToTwentyFour,
}
