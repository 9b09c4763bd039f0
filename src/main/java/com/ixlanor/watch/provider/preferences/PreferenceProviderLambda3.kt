/*
 * Defers building the Exception for a failed file read until it is invoked. It then returns
 * whatever PreferenceProvider.readFailureLambda makes from the stored descriptor and failure.
 */
package com.ixlanor.watch.provider.preferences

import com.ixlanor.watch.device.files.FileDescriptor
import com.ixlanor.watch.device.files.ReadFileResult

internal class PreferenceProviderLambda3(
  private val descriptor: FileDescriptor,
  private val failure: ReadFileResult.Failure,
) : Function0<Exception> {
  override fun invoke(): Exception = PreferenceProvider.readFailureLambda(this.descriptor,
      this.failure)
}
