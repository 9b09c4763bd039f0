package com.ixlanor.watch

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.cio.CIO

/** The library's HTTP client on the CIO engine. */
fun httpClient(block: HttpClientConfig<*>.() -> Unit): HttpClient = HttpClient(CIO, block)
