/*
 * Parameterless callback whose classId selects one of three actions, each casting value to the
 * type it expects.
 */
package com.ixlanor.secondo.screens

import com.ixlanor.secondo.provider.status.StatusModel
import com.ixlanor.secondo.screens.debugsettings.showWhatsNewBadges
import com.ixlanor.secondo.screens.workout.detail.dismissWorkoutDetailsDialog

internal class MainActivityLambda14(
    private val classId: Int,
    private val value: Any,
) : Function0<Unit> {
    override fun invoke() {
        // Ids other than 0 and 1 fall through to else, which needs value to be a BottomDialog.
        when (this.classId) {
            0 -> MainActivity.onStatusModel(value as StatusModel)
            1 -> showWhatsNewBadges(value as Function0<Unit>)
            else -> dismissWorkoutDetailsDialog(value as BottomDialog)
        }
    }
}
