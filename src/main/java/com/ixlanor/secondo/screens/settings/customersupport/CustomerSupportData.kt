/*
 * Holds the customer support form's field values and per-field error flags, and reports whether
 * the form can be submitted.
 */
package com.ixlanor.secondo.screens.settings.customersupport

data class CustomerSupportData(
    val subject: String = "",
    val description: String = "",
    val name: String = "",
    val lastName: String = "",
    val email: String = "",
    val showErrorName: Boolean = false,
    val showErrorLastName: Boolean = false,
    val showErrorEmail: Boolean = false,
) {
    fun isValid(): Boolean {
        // A whitespace-only subject passes but description needs visible text; name, last name and
        // email count only through their error flags, so empty values pass.
        if (subject.isNotEmpty() && description.isNotBlank() && !showErrorName && !showErrorLastName && !showErrorEmail) {
            return true
        }
        return false
    }
}
