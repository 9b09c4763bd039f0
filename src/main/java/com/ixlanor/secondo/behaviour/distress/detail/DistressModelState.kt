/*
 * Immutable screen state for distress, which by default has no safety contact and no pending work.
 */
package com.ixlanor.secondo.behaviour.distress.detail

data class DistressModelState(
    val state: DistressState = DistressState.NO_SAFETY_CONTACT,
    val uiInProgress: Boolean = false,
    val canGetInvitation: Boolean = false,
    val invitationToken: String? = null,
    val error: Boolean = false
)
