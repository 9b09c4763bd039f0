package com.ixlanor.watch.behaviour.dice

/** The dice behaviour: the watch rolls a die on a pusher press and shows the number with a hand. */
class Dice {
    companion object {
        const val TYPE = "Dice"
    }
}
