package com.ixlanor.secondo.provider.status

import com.ixlanor.commoncloud.wmh.Observer

/** A walk that the safety contact [observer] follows. */
data class ActiveWalkStatus(val observer: Observer?) : StatusModel

/** An emergency raised during a walk. */
data class ActiveEmergencyStatus(val observer: Observer?) : StatusModel

/** A walk that is being started. */
data class PendingWalkStatus(val observer: Observer?) : StatusModel

/** A walk was asked for, but there is no safety contact. */
object NoInviteStatus : StatusModel

/** The invitation to a safety contact waits for an answer. */
object WaitingForResponseStatus : StatusModel
