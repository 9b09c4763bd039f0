/*
 * Holds an entered confirmation code and its validity, which default to empty and invalid.
 */
package com.ixlanor.secondo.screens.settings

data class ConfirmationCodeState(val value: String = "", val isValid: Boolean = false)
