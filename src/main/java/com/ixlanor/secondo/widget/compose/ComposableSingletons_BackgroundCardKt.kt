/*
 * Holds reusable composable lambdas for the background card: two draw nothing, one draws a
 * MorseHeader with true, and one places that header inside a nine-patch background box padded by 8
 * dp.
 */
package com.ixlanor.secondo.widget.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixlanor.secondo.R

// Shared composable lambdas used by the background card composables.
object ComposableSingletons_BackgroundCardKt {
	internal val lambda1: @Composable () -> Unit = {}

	internal val lambda2: @Composable () -> Unit = {}

	internal val lambda3: @Composable () -> Unit = {
		MorseHeader(true)
	}

	internal val lambda4: @Composable () -> Unit = {
		BackgroundCardNinePatchBox(
			modifier = Modifier.padding(all = 8.dp),
			backgroundRes = R.drawable.graph_background,
			content = lambda3
		)
	}
}
