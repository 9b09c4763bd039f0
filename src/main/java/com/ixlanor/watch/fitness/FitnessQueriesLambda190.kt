/*
 * Maps a two-column row: classId 0 sends a nullable Long and Double to FitnessQueries, and any
 * other classId sends two non-null strings to ImportantAppQueries.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.notification.ImportantAppQueries

class FitnessQueriesLambda190(val classId: Int) : Function2<Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
    0 -> FitnessQueries.mapLongDoubleRow(p1 as Long?, p2 as Double?)
    else -> ImportantAppQueries.mapImportantAppRow(p1 as String, p2 as String)
  }
}
