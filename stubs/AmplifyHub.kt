// Stand-in for Amplify's event hub (see stubs/Amplify.kt): the sign-in service can't be reached, so no
// sign-in, sign-out or session event ever comes; a subscription gets no events.
package com.amplifyframework.kotlin.hub

import com.amplifyframework.hub.HubChannel
import com.amplifyframework.hub.HubEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

class Hub {
    fun subscribe(channel: HubChannel): Flow<HubEvent<*>> = emptyFlow()
}
