package com.ixlanor.watch

import kotlinx.coroutines.flow.Flow

/** A flow the library hands to the app; collected like any other flow. */
class CommonFlow<T>(private val origin: Flow<T>) : Flow<T> by origin

fun <T> Flow<T>.asCommonFlow(): CommonFlow<T> = CommonFlow(this)

@JvmName("commonFlowOf")
fun <T> asCommonFlow(flow: Flow<T>): CommonFlow<T> = CommonFlow(flow)
