/*
 * Defaults leave credentials null, so signing requests fails until set.
 */
package com.ixlanor.commoncloud

internal data class AwsSigningPluginConfig(
    var credentials: suspend () -> AuthCredentials? = { null },
    var iso8601Date: () -> String = { "" },
)
