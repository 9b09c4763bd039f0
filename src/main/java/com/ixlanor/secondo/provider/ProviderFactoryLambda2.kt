/*
 * Function0 that forwards each invoke to ProviderFactory.createProvider2, typed as Any?.
 */
package com.ixlanor.secondo.provider

/* synthetic class */
class ProviderFactoryLambda2 : Function0<Any?> {
  override fun invoke(): Any? = ProviderFactory.createProvider2()}
