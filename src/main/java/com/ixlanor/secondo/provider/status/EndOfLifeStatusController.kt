package com.ixlanor.secondo.provider.status

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** This app version is deprecated: the store has a newer one. */
object EndOfLifeStatus : StatusModel

/** Shows [EndOfLifeStatus] while [deprecated] says so; it is followed (and so polled) while someone listens. */
class EndOfLifeStatusController(deprecated: Flow<Boolean>) :
    FlowStatusController(deprecated.map { isDeprecated -> if (isDeprecated) EndOfLifeStatus else null })
