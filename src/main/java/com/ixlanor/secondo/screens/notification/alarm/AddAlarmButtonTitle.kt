/*
 * Supplies the add-alarm button's label text, and can only be called inside a Row scope such as a
 * button's content.
 */
package com.ixlanor.secondo.screens.notification.alarm

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R
import java.util.Locale

@Composable
fun RowScope.AddAlarmButtonTitle() {
    // Upper-casing follows the device's default locale.
    Text(stringResource(R.string.alarm_app_add_alarm_button_title).uppercase(Locale.getDefault()))
}
