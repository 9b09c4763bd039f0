/*
 * Click listener that passes the captured privacy policy update, the activity and the clicked view
 * to MainActivity.onPrivacyPolicyClick.
 */
package com.ixlanor.secondo.screens

import android.view.View

import com.ixlanor.watch.provider.usercommunication.UserMessageDialogModel

internal class MainActivityLambda8(
    private val activity: MainActivity,
    private val update: UserMessageDialogModel.PrivacyPolicyUpdate,
) : View.OnClickListener {
    override fun onClick(view: View) {
        MainActivity.onPrivacyPolicyClick(this.update, this.activity, view)
    }
}
