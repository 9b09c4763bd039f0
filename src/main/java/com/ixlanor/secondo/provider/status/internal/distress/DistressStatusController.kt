/*
 * Turns the walk-home distress model's state into one status model and then notifies the status
 * listener. The constructor registers this controller with the model, so every change or
 * missing-observer callback runs update. In update, the first matching case wins, in this order:
 * missing observer, Active, Distress, Pending, waiting for an invite response, and otherwise no
 * status. A missing observer shows a setup notification and a short-lived NoInviteStatus, which a
 * main-thread callback clears later.
 */
package com.ixlanor.secondo.provider.status.internal.distress

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.distress.model.DistressModel
import com.ixlanor.secondo.provider.status.ActiveEmergencyStatus
import com.ixlanor.secondo.provider.status.ActiveWalkStatus
import com.ixlanor.secondo.provider.status.NoInviteStatus
import com.ixlanor.secondo.provider.status.PendingWalkStatus
import com.ixlanor.secondo.provider.status.StatusController
import com.ixlanor.secondo.provider.status.WaitingForResponseStatus
import com.ixlanor.secondo.utils.NotificationUtils
import com.ixlanor.watch.behaviour.distress.WalkMeHomeState

public class DistressStatusController(private val context: Context) : StatusController(), DistressModel.OnChangeListener {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set by onMissingObserver and reset in the next update, so each callback leads to one setup
     * notification.
     */
    private var missingObserver = false

    init {
        DistressModel.getInstance(context).addOnChangeListener(this)
    }

    override fun onChanged() {
        update()
    }

    override fun onMissingObserver() {
        missingObserver = true
        update()
    }

    public override fun update() {
        val distressModel = DistressModel.getInstance(context)
        when {
            // Checked first, so a missing observer takes precedence over whatever walk state the
            // model reports.
            missingObserver -> {
                NotificationUtils.showSetupNeededNotification(R.string.behaviour_name_wmh, true)
                missingObserver = false
                currentStatusModel = NoInviteStatus
                // Clear the temporary no-invite status again after a short delay
                handler.postDelayed({
                    // Clears only if nothing replaced the status in the meantime; an Active update
                    // arriving within the 3500 ms keeps its ActiveWalkStatus.
                    if (currentStatusModel is NoInviteStatus) {
                        currentStatusModel = null
                        statusChangeListener?.onStatusChanged()
                    }
                }, 3500)
            }
            distressModel.state == WalkMeHomeState.Active -> {
                currentStatusModel = ActiveWalkStatus(distressModel.observer)
            }
            distressModel.state == WalkMeHomeState.Distress -> {
                currentStatusModel = ActiveEmergencyStatus(distressModel.observer)
            }
            // Pending is checked before the invite-response case, so a pending walk hides a
            // waiting invite.
            distressModel.state == WalkMeHomeState.Pending -> {
                currentStatusModel = PendingWalkStatus(distressModel.observer)
            }
            distressModel.isWaitingForInviteResponse() -> {
                currentStatusModel = WaitingForResponseStatus
            }
            else -> {
                currentStatusModel = null
            }
        }
        // The listener is called after every update, even when the chosen status equals the
        // previous one.
        statusChangeListener?.onStatusChanged()
    }
}
