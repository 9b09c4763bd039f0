/*
 * Carries one help page's title and description ids, a Lottie animation and that animation's
 * aspect ratio.
 */
package com.ixlanor.secondo.screens.workout.heartrate

import com.ixlanor.secondo.provider.lottie.LottieFile

internal data class HelpPageModel(
   public final val titleId: Int,
   public final val descriptionId: Int,
   public final val lottieFile: LottieFile,
   public final val lottieAspectRatio: Float
)
