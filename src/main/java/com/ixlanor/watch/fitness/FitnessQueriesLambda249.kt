/*
 * Statement binder that captures a FitnessQueries instance and one row's values: id, timezone id
 * and offset, begin and end datetimes, and a nullable unixoffset and versionCode. It passes them,
 * with the SqlPreparedStatement, to a FitnessQueries helper.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement

class FitnessQueriesLambda249(
  val `this$0`: FitnessQueries,
  val `$id`: String,
  val `$timezoneId`: Long,
  val `$timezoneOffset`: Long,
  val `$datetimeBegin`: Long,
  val `$datetimeEnd`: Long,
  val `$unixoffset`: Long?,
  val `$versionCode`: Int?
) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    val statement = p1 as SqlPreparedStatement
    return FitnessQueries.`$r8$lambda$hP9XLVIDtoNO_aFSmO7iueZmzUU`(`this$0`, `$id`, `$timezoneId`, `$timezoneOffset`, `$datetimeBegin`,
        `$datetimeEnd`, `$unixoffset`, `$versionCode`, statement)
  }
}
