/*
 * Binds a captured value to a one-argument call chosen by id. With 0 the captured value must be a
 * WatchFitnessProvider and the argument a Long; with 1, an ImagesApp and a Display; otherwise, a
 * Ref.ObjectRef and LayoutCoordinates.
 */
package com.ixlanor.watch.fitness

import androidx.compose.ui.layout.LayoutCoordinates
import com.ixlanor.secondo.screens.debugsettings.DebugDisplayFragment
import com.ixlanor.secondo.widget.compose.r8lambdaE_spLmY6oW5D4W4jha_Zxu_dDbY
import com.ixlanor.watch.display.view.Display
import kotlin.jvm.internal.Ref

public class WatchFitnessProviderLambda19(
  private val id: Int,
  private val captured: Any?,
) : Function1<Any?, Any?> {
  public override fun invoke(argument: Any?): Any? =
    when (id) {
      // If the id does not match the captured or argument types, the cast throws a
      // ClassCastException when invoked, not at construction.
      0 -> WatchFitnessProvider.r8lambdaxJn9ufZhESQfqmjPVhttnR7pzBU(captured as
          WatchFitnessProvider, argument as Long)
            
      1 -> DebugDisplayFragment.ImagesApp.r8lambdaalHCBQPA6AMzJp7YSX2vlCiONzc(captured as
          DebugDisplayFragment.ImagesApp, argument as Display)
      
      else -> r8lambdaE_spLmY6oW5D4W4jha_Zxu_dDbY(captured as Ref.ObjectRef<*>, argument as
          LayoutCoordinates)
    }
}
