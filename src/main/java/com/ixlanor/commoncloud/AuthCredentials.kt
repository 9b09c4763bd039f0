/*
 * Immutable holder for an access key, secret key and session token.
 */
package com.ixlanor.commoncloud

data class AuthCredentials(
    val accessKey: String,
    val secretKey: String,
    val sessionToken: String,
)
