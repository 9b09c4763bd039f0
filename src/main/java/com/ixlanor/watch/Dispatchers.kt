/*
 * Hands the library the IO and main coroutine dispatchers from kotlinx.
 */
package com.ixlanor.watch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

fun ioDispatcher(): CoroutineDispatcher = Dispatchers.IO

fun mainDispatcher(): CoroutineDispatcher = Dispatchers.Main
