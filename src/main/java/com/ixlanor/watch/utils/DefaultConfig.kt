package com.ixlanor.watch.utils

import kotlinx.serialization.json.Json

/** The JSON settings for service responses: fields the app does not know are skipped. */
internal fun DefaultConfig(json: Json): Json = Json(json) {
    ignoreUnknownKeys = true
}
