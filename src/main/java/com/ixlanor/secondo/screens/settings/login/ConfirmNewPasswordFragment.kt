package com.ixlanor.secondo.screens.settings.login

/**
 * Each key must stay distinct, or values stored under them collide.
 */
private const val KEY_POP_BACK_FRAGMENT_NAME = "key-pop-back-fragment-name"
private const val KEY_EMAIL = "key-email"
private const val KEY_NEW_PASSWORD = "key-new-password"
