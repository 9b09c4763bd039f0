/*
 * Function0 that forwards each invoke to ProviderFactory.createProvider11 without branching.
 */
package com.ixlanor.secondo.provider

/* synthetic class */
class ProviderFactoryLambda11 : Function0<Any?> {
  override fun invoke(): Any? = ProviderFactory.createProvider11()}
