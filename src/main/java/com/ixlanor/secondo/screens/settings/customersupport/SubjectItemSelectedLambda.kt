/*
 * Function object that forwards each chosen subject string to onSubjectItemSelected.
 */
package com.ixlanor.secondo.screens.settings.customersupport

class SubjectItemSelectedLambda : (String) -> Unit by {
    onSubjectItemSelected(it)
}
