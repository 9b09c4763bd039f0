/*
 * Function0 that forwards each invoke to ProviderFactory.createProvider13, typed as Any?.
 */
package com.ixlanor.secondo.provider

/* synthetic class */
class ProviderFactoryLambda13 : Function0<Any?> {
  override fun invoke(): Any? = ProviderFactory.createProvider13()}
