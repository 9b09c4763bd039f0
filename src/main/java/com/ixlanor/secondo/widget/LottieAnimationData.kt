/*
 * Pairs an animation string with a description; both are required and non-null.
 */
package com.ixlanor.secondo.widget

data class LottieAnimationData(
    val animation: String,
    val description: String
)
