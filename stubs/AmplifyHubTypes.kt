// Stand-in for Amplify's hub types (see stubs/AmplifyHub.kt).
package com.amplifyframework.hub

enum class HubChannel { AUTH }

class HubEvent<T>(val name: String, val data: T?)
