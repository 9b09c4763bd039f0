/*
 * Holds one function and routes by classId: 0 uses it as a Function2 with a SqlCursor in
 * FitnessQueries.cursorMapperLambda78, and others pass it, with a BottomSheetType, to the
 * HealthSettings updateBottomSheetType helper.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.secondo.screens.settings.health.BottomSheetType
import com.ixlanor.secondo.screens.settings.health.HealthSettings
import com.ixlanor.secondo.screens.settings.health.HealthSettingsExternalSyntheticLambda0

public class FitnessQueriesExternalSyntheticLambda78(
    public val function: Function<*>,
    // Selects which of the merged lambdas runs.
    public val classId: Int,
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return when (classId) {
            0 -> FitnessQueries.cursorMapperLambda78(function as Function2<*, *, *>, o as SqlCursor)
            else -> {
                // This cast runs before the helper call, so a non-BottomSheetType argument never
                // reaches HealthSettings.
                val type = o as BottomSheetType
                HealthSettings.`lambda$initAboutTheseInsights$updateBottomSheetType`(
                    function as HealthSettingsExternalSyntheticLambda0,
                    type)
            }
        }
    }
}
