package com.ixlanor.secondo.provider

/** Which Cognito pool the app signs in to: the sandbox one or the live one. */
class PoolIdProvider(val isOnSandbox: Boolean)
