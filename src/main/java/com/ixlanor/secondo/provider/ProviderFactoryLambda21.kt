/*
 * Function0 that forwards each invoke to ProviderFactory.createProvider21, typed as Any?.
 */
package com.ixlanor.secondo.provider

/* synthetic class */
class ProviderFactoryLambda21 : Function0<Any?> {
  override fun invoke(): Any? = ProviderFactory.createProvider21()}
