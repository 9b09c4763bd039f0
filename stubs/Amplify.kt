// Stand-in for the Amplify sign-in service (Cognito user and identity pools, which need the maker's pools and
// which these machines can't reach): the members the app calls; the service refuses every request.
package com.amplifyframework.kotlin.core

object Amplify {
    val Auth = com.amplifyframework.kotlin.auth.Auth()
    val Hub = com.amplifyframework.kotlin.hub.Hub()
}
