package com.ixlanor.secondo.utils

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.textfield.TextInputLayout
import com.ixlanor.secondo.screens.settings.FieldState
import com.ixlanor.secondo.screens.settings.FormValidationViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/** A button that gives way to its progress bar while its action runs. */
class Loading(private val button: Button, private val progressBar: ProgressBar) {
    private val loading = MutableStateFlow(false)

    fun isLoading(): StateFlow<Boolean> = loading

    fun invalidate(isLoading: Boolean) {
        loading.value = isLoading
        button.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    fun showLoading() = invalidate(true)
}

/** Feeds the e-mail field's text and focus to [model] and shows its verdict under the field. */
fun initEmailField(layout: TextInputLayout, model: FormValidationViewModel, scope: CoroutineScope) =
    initField(layout, scope, model::setEmail, model::setEmailHasFocus) { model.uiState.map { it.email } }

/** Feeds the password field's text and focus to [model] and shows its rule or error under the field. */
fun initPasswordField(layout: TextInputLayout, model: FormValidationViewModel, scope: CoroutineScope) =
    initField(layout, scope, model::setPassword, model::setPasswordHasFocus) { model.uiState.map { it.password } }

private fun initField(
    layout: TextInputLayout,
    scope: CoroutineScope,
    setValue: (String) -> Unit,
    setFocus: (Boolean) -> Unit,
    state: () -> Flow<FieldState>,
) {
    val editText = layout.editText ?: return
    editText.doAfterTextChanged { setValue(it.toString()) }
    editText.setOnFocusChangeListener { _, hasFocus -> setFocus(hasFocus) }
    state().distinctUntilChanged().onEach {
        layout.error = if (it.isError) it.helperText else null
        layout.helperText = it.helperText
    }.launchIn(scope)
}
