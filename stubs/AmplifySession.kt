// Stand-in for Amplify's session types (see stubs/Amplify.kt).
package com.amplifyframework.auth

open class AuthSession(val isSignedIn: Boolean)

class AWSTemporaryCredentials(val accessKeyId: String, val secretAccessKey: String, val sessionToken: String)
