/*
 * Forwards a permission result's granted flag, with the captured helper, permission list and
 * activity, to MainActivity.onPermissionResult.
 */
package com.ixlanor.secondo.screens

import com.ixlanor.secondo.behaviour.distress.permission.PermissionCompat

internal class MainActivityLambda1(
    private val permissionHelper: PermissionCompat.PermissionHelper,
    private val permissions: Array<String>,
    private val activity: MainActivity,
) : Function1<Boolean, Unit> {
    override fun invoke(granted: Boolean) {
        // The helper must be a PermissionWrapperActivity, or this cast throws.
        MainActivity.onPermissionResult(
            permissionHelper as PermissionCompat.PermissionWrapperActivity,
            permissions,
            activity,
            granted,
        )
    }
}
