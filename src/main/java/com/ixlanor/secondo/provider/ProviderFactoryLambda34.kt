/*
 * Function0 that forwards each invoke to ProviderFactory.createProvider34, typed as Any?.
 */
package com.ixlanor.secondo.provider

/* synthetic class */
class ProviderFactoryLambda34 : Function0<Any?> {
  override fun invoke(): Any? = ProviderFactory.createProvider34()}
