/*
 * Serializable response type that declares no properties and carries no data.
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.Serializable

@Serializable
class AppStatusResponse
