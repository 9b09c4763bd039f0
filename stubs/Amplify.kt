// Stand-in for the Amplify sign-in service (Cognito user and identity pools, which need the maker's pools and
// which these machines can't reach): the members the app calls. Its accounts live in this process for the run
// (see stubs/AmplifyAuth.kt), and its hub tells the app of sign-ins and sign-outs.
package com.amplifyframework.kotlin.core

object Amplify {
    val Hub = com.amplifyframework.kotlin.hub.Hub()
    val Auth = com.amplifyframework.kotlin.auth.Auth(Hub)
}
