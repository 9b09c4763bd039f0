package com.ixlanor.secondo.screens

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/** The navigation host every screen reaches through [BaseFragment.mainController]. */
interface MainController {
    fun goBack()

    /** Opens [fragment] on top; with [replace] it takes the place of the current screen. */
    fun gotoNextFragment(fragment: Fragment, replace: Boolean = false)

    /** Goes back to the screen whose name is [name], which stays on top. */
    fun popUntilFragment(name: String)

    fun showErrorWithName(@StringRes message: Int, name: String)
}
