/*
 * Delegates invoke straight to the given function, so calls behave exactly like it.
 */
package com.ixlanor.secondo.screens.settings.customersupport

class SubjectSelectedLambda(private val function: (String) -> Unit) : (String) -> Unit by function
