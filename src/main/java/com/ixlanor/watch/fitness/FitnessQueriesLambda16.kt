/*
 * Turns one captured Long into a binding step: classId 0 passes it to FitnessQueries'
 * getActivityById helper, and any other classId binds it through AlarmsQueries.bindLongValue.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement
import com.ixlanor.watch.model.alarms.AlarmsQueries

class FitnessQueriesLambda16(val classId: Int, val `value`: Long) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = when (classId) {
    // Both branches cast p1 to SqlPreparedStatement, so any other argument type fails with
    // ClassCastException.
    0 -> FitnessQueries.`getActivityById$lambda$3`(`value`, p1 as SqlPreparedStatement)
    else -> AlarmsQueries.bindLongValue(`value`, p1 as SqlPreparedStatement)
  }
}
