/*
 * Exposes the seven item composables of the open source licenses list as fields of one object,
 * each field pointing at the top-level lambda of the same number: 1 draws the intro, 2 the
 * heading, and 3 to 7 a divider plus one license text.
 */
package com.ixlanor.secondo.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Holds the composable lambdas used as items of the open source licenses list.
 */
object ComposableSingletonsOpenSourceLicenses {

    /**
     * Refers to the same lambda instance as OpenSourceLicensesLambda1 instead of wrapping it, so
     * both names render identical content.
     */
    internal val lambda1: @Composable LazyItemScope.() -> Unit = OpenSourceLicensesLambda1

    internal val lambda2: @Composable LazyItemScope.() -> Unit = OpenSourceLicensesLambda2

    internal val lambda3: @Composable LazyItemScope.() -> Unit = OpenSourceLicensesLambda3

    internal val lambda4: @Composable LazyItemScope.() -> Unit = OpenSourceLicensesLambda4

    internal val lambda5: @Composable LazyItemScope.() -> Unit = OpenSourceLicensesLambda5

    internal val lambda6: @Composable LazyItemScope.() -> Unit = OpenSourceLicensesLambda6

    internal val lambda7: @Composable LazyItemScope.() -> Unit = OpenSourceLicensesLambda7
}
