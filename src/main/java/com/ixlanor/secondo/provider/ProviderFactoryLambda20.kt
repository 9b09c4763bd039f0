/*
 * Function0 that forwards each invoke to ProviderFactory.createProvider20, typed as Any?.
 */
package com.ixlanor.secondo.provider

/* synthetic class */
class ProviderFactoryLambda20 : Function0<Any?> {
  override fun invoke(): Any? = ProviderFactory.createProvider20()}
