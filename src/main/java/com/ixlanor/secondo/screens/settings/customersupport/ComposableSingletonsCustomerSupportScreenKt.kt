/*
 * Holds composable lambdas as top-level values, so each is built once when the file's values are
 * initialized and then reused. Two of them draw text from string resources, one draws nothing, and
 * one shows the ticket screen with sample subjects and stub callbacks.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixlanor.commoncloud.customersupport.Content
import com.ixlanor.commoncloud.customersupport.CreateTicketResponse
import com.ixlanor.secondo.R

/**
 * Emits no UI, for a slot that takes a composable but should stay empty.
 */
internal val lambda_1: @Composable () -> Unit = { }

internal val lambda_2: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.contact_support_body_hint),
        style = MaterialTheme.typography.body1
    )
}

/**
 * The " *" is appended after the resource lookup, so it stays the same in every translation of the
 * subject text.
 */
internal val lambda_3: @Composable () -> Unit = {
    Text(text = stringResource(R.string.contact_support_subject) + " *")
}

// Preview content for the ticket screen with sample subjects and no-op callbacks.
internal val lambda_4: @Composable () -> Unit = {
    val list = listOf("Subject 1", "Subject 2", "Subject 3")
    val data = CustomerSupportData()
    CustomerSupportTicketScreen(data, list, {}, {}, {}, {}, {}, { CreateTicketResponse("1", Content(",", "", "")) }, {}, {})
}
