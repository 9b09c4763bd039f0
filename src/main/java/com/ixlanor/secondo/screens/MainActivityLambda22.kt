/*
 * One-argument callback: classId 0 passes the activity and a permission array to
 * onPermissionsResult, and other ids pass a handler and a weak reference to FastModeProvider.
 */
package com.ixlanor.secondo.screens

import com.ixlanor.watch.provider.FastModeProvider

import java.lang.ref.WeakReference

internal class MainActivityLambda22(
    private val classId: Int,
    private val value: Any,
) : Function1<Any, Unit> {
    override fun invoke(argument: Any) {
        when (this.classId) {
            0 -> MainActivity.onPermissionsResult(value as MainActivity, argument as Array<String>)
            else -> FastModeProvider.onHandlerReference(value as FastModeProvider.FastModeHandler, argument as WeakReference<*>)
        }
    }
}
