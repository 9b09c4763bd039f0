/*
 * Packs a set, a PreferenceProvider and a PreferenceValue into a function of a SQLDelight
 * TransactionWithoutReturn.
 */
package com.ixlanor.watch.provider.preferences

import app.cash.sqldelight.TransactionWithoutReturn

internal class PreferenceProviderLambda1(
  private val builder: MutableSet<Any?>,
  private val provider: PreferenceProvider,
  private val `value`: PreferenceValue,
) : Function1<TransactionWithoutReturn, Unit> {
  /**
   * Each call hands all three stored values, plus the transaction, to
   * PreferenceProvider.setBuilderLambda.
   */
  override fun invoke(twr: TransactionWithoutReturn): Unit = PreferenceProvider.setBuilderLambda(builder, provider,
      this.`value`, twr)
}
