/*
 * Stages of the distress safety-contact flow, held in DistressModelState.state.
 */
package com.ixlanor.secondo.behaviour.distress.detail

enum class DistressState {
    NO_SAFETY_CONTACT,
    WAITING_FOR_CONTACT,
    BUSY,
    WAITING_FOR_REPLY,
    HAS_SAFETY_CONTACT,
    NONE,
}
