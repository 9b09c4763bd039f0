// Stand-in for Amplify's event hub (see stubs/Amplify.kt): the sign-in stand-in publishes its sign-in and
// sign-out events here, and each subscriber of the channel gets them.
package com.amplifyframework.kotlin.hub

import com.amplifyframework.hub.HubChannel
import com.amplifyframework.hub.HubEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class Hub {
    private val events = MutableSharedFlow<Pair<HubChannel, HubEvent<*>>>(extraBufferCapacity = 16)

    fun subscribe(channel: HubChannel): Flow<HubEvent<*>> = kotlinx.coroutines.flow.flow {
        events.collect { (eventChannel, event) -> if (eventChannel == channel) emit(event) }
    }

    fun publish(channel: HubChannel, event: HubEvent<*>) {
        events.tryEmit(channel to event)
    }
}
