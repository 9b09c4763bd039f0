package com.ixlanor.secondo.screens.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonFilled
import com.ixlanor.commonui.CapsText
import com.ixlanor.commonui.CircularLoadingIndicator
import com.ixlanor.secondo.R

/** The rest of an account screen's height, kept above the keyboard while it is open. */
@Composable
fun KeyboardAwareColumn(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(modifier.fillMaxSize().imePadding(), verticalArrangement, Alignment.CenterHorizontally, content)
}

@Composable
fun TitleAndDescription(title: String, description: String, modifier: Modifier = Modifier) {
    Column(modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(title, Modifier.padding(bottom = 8.dp), style = MaterialTheme.typography.h1, textAlign = TextAlign.Center)
        Text(description, style = MaterialTheme.typography.body1, textAlign = TextAlign.Center)
    }
}

/** The account screens' main button; it shows a spinner while a request runs. */
@Composable
fun ContinueButton(isEnabled: Boolean, isLoading: Boolean, onClick: () -> Unit) {
    ButtonFilled(modifier = Modifier.fillMaxWidth(), enabled = isEnabled, onClick = onClick) {
        if (isLoading) {
            CircularLoadingIndicator(Modifier.size(24.dp), color = MaterialTheme.colors.onPrimary)
        } else {
            CapsText(stringResource(R.string.general_continue), style = MaterialTheme.typography.button)
        }
    }
}
