/*
 * Parameterless callback: classId 0 runs MainActivity.onCallback, and any other id runs
 * FastModeProvider.defaultAction.
 */
package com.ixlanor.secondo.screens

import com.ixlanor.watch.provider.FastModeProvider

internal class MainActivityLambda18(
    private val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (this.classId) {
            0 -> MainActivity.onCallback()
            else -> FastModeProvider.defaultAction()
        }
    }
}
