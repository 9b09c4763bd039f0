/*
 * Holds four shared composable lambdas. Two render black hint texts from string resources, and one
 * renders a black continue label in the theme's button typography. The last renders
 * SubjectNamePhoneContent with fixed arguments.
 */
package com.ixlanor.secondo.behaviour.distress.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.ixlanor.commonui.CapsText
import com.ixlanor.secondo.R

internal object `ComposableSingletons$SubjectNamePhoneScreenKt` {

    internal val `lambda-1`: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.distress_name_hint),
            color = Color.Black,
        )
    }

    internal val `lambda-2`: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.distress_phone_number_hint),
            color = Color.Black,
        )
    }

    internal val `lambda-3`: @Composable RowScope.() -> Unit = {
        CapsText(
            text = stringResource(id = R.string.general_continue),
            color = Color.Black,
            style = MaterialTheme.typography.button,
        )
    }

    /**
     * Passes isSafetyContact as false with empty callbacks, so continuing or editing the name and
     * phone changes nothing.
     */
    internal val `lambda-4`: @Composable () -> Unit = {
        SubjectNamePhoneContent(
            isSafetyContact = false,
            onClickContinue = { },
            updateName = { },
            updatePhone = { },
        )
    }
}
