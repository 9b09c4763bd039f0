/*
 * Function0 that forwards each invoke to ProviderFactory.createProvider33, typed as Any?.
 */
package com.ixlanor.secondo.provider

/* synthetic class */
class ProviderFactoryLambda33 : Function0<Any?> {
  override fun invoke(): Any? = ProviderFactory.createProvider33()}
