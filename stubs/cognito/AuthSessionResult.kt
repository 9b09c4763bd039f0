// Stand-in for Amplify's session result (see stubs/Amplify.kt): the value, or null when there is none.
package com.amplifyframework.auth.result

class AuthSessionResult<T>(val value: T?)
