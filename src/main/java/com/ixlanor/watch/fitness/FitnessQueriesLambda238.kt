/*
 * Three-way Function1 selected by classId. With 0, it forwards a Function1 to FitnessQueries. With
 * 1, it reads a RetryTokenBucket's config and wraps it in a new DistressLambda21 with id 1. With
 * any other value, it hands a Button to Distress.
 */
package com.ixlanor.watch.fitness

import aws.smithy.kotlin.runtime.retries.delay.RetryTokenBucket
import com.ixlanor.watch.behaviour.distress.Distress
import com.ixlanor.watch.behaviour.distress.DistressLambda21
import com.ixlanor.watch.display.view.Button

class FitnessQueriesLambda238(val classId: Int) : Function1<Any?, Any?> {
  // Several lambdas share this class; classId selects the body to run.
  override fun invoke(it: Any?): Any? {
    return when (classId) {
      0 -> FitnessQueries.`$r8$lambda$zZmW_brTchFrhcMyqysWWtJAGls`(it as Function1<*, *>)
      1 -> {
        val bucket = it as RetryTokenBucket
        val config = bucket.config
        // Branch 1 returns the new DistressLambda21 object without invoking it.
        DistressLambda21(1, config)
      }
      else -> Distress.`$r8$lambda$RsQ0BH_71t7NBf_lZtz0njk0zyM`(it as Button)
    }
  }
}
