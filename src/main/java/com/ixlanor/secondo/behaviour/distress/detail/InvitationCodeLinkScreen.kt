/*
 * Renders a screen that shows a given invitation code under a tinted icon, the app name and a
 * description line, stacked in a centered column with 32dp outer padding. It holds no state and
 * recomposes only from its code argument and resources. The preview wraps it in the shared theme
 * so that MaterialTheme.typography resolves from that theme.
 */
package com.ixlanor.secondo.behaviour.distress.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.secondo.R

/**
 * The code is shown exactly as passed, with no formatting or checks; an empty string gives an
 * empty headline.
 */
@Composable
fun InvitationCodeLinkScreen(code: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // SrcIn keeps the drawable's shape and alpha but replaces its colors with
        // walkMeHomeThemeColor; a null contentDescription marks the image as decorative for
        // accessibility.
        Image(
            painter = painterResource(id = R.drawable.ic_walk_me_home),
            contentDescription = null,
            modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
            colorFilter = ColorFilter.tint(colorResource(R.color.walkMeHomeThemeColor), blendMode = BlendMode.SrcIn)
        )
        Text(
            text = stringResource(id = R.string.distress_app_name),
            modifier = Modifier.padding(bottom = 32.dp),
            color = Color.Black,
            style = MaterialTheme.typography.body2
        )
        // Bottom paddings grow from 16 to 32 to 48dp, leaving the widest gap just above the code.
        Text(
            text = stringResource(id = R.string.wmh_invite_linke_code_description),
            modifier = Modifier.padding(bottom = 48.dp),
            color = Color.Black,
            style = MaterialTheme.typography.body1
        )
        // The h1 style, the largest used here, makes the code the most prominent element on the
        // screen.
        Text(
            text = code,
            modifier = Modifier.padding(bottom = 16.dp),
            color = Color.Black,
            style = MaterialTheme.typography.h1
        )
    }
}

@Preview
@Composable
fun InvitationCodeLinkScreenPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        // A long sample code lets the preview show how the h1 text fits the width.
        InvitationCodeLinkScreen("WMH-987-654-321")
    }
}
