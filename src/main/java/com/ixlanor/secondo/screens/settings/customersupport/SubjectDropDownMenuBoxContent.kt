/*
 * Draws the subject picker inside an exposed dropdown box. The caller owns the expanded flag, and
 * this content only sets it to false, on a pick or on dismiss. The chosen subject goes out through
 * onSubjectChange, and the field shows whatever subject the caller passes back.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBoxScope
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R

// Read-only field showing the selected subject, with a menu listing all subjects.
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun ExposedDropdownMenuBoxScope.SubjectDropDownMenuBoxContent(
    selectedSubject: String,
    expanded: MutableState<Boolean>,
    subjects: List<String>,
    onSubjectChange: (String) -> Unit,
) {
    OutlinedTextField(
        value = selectedSubject,
        onValueChange = { },
        readOnly = true,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(text = stringResource(R.string.contact_support_subject)) },
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
    )
    ExposedDropdownMenu(
        expanded = expanded.value,
        onDismissRequest = { expanded.value = false },
    ) {
        // With an empty subject list the menu opens with no items.
        for (subject in subjects) {
            DropdownMenuItem(
                onClick = {
                    onSubjectChange(subject)
                    expanded.value = false
                },
            ) {
                Text(text = subject)
            }
        }
    }
}
