package com.ixlanor.watch.fitness

import com.ixlanor.watch.behaviour.imagepreview.ImagePreview
import com.ixlanor.watch.display.view.BottomPusher

class FitnessQueriesLambda31(val classId: Int) : Function1<Any?, Any?> {
  // Several lambdas share this class; classId selects the body to run.
  override fun invoke(it: Any?): Any? {
    return when (classId) {
      // Branch 0 accepts a null Int; other ids require a non-null BottomPusher.
      0 -> FitnessQueries.`$r8$lambda$tqG0OCmMKKYXlN0oh9t91QqwwOE`(it as Int?)
      else -> ImagePreview.`$r8$lambda$dZEl8VKLjtLruNOUkdLvh1d10Yw`(it as BottomPusher)
    }
  }
}
