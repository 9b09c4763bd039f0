/*
 * Configuration entry in Int fields; id defaults to 0 and cannot be reassigned.
 */
package com.ixlanor.watch.provider

data class ConfigurationItem(
    val id: Int = 0,
    var type: Int,
    var subType: Int,
    var externalId: String?,
    var group: Int,
    var groupPriority: Int,
)
