/*
 * Signals a sign-up attempt for an account that already exists.
 */
package com.ixlanor.secondo.utils

class WebUiAccountAlreadyExistException : Exception("User already exists. Please sign in using your email and password.")
