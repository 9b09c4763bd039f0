/*
 * Draws the standard exposed-dropdown arrow for the subject field. It reads expanded.value, so the
 * icon recomposes and flips whenever the menu opens or closes.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun SubjectDropDownTrailingIcon(expanded: MutableState<Boolean>) {
    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value)
}
