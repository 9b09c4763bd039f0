/*
 * Records whether the latest message is a survey, then updates survey visibility on the main
 * thread.
 */
package com.ixlanor.secondo.screens

import com.ixlanor.watch.provider.usercommunication.UserMessage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.handleSurveyMessage(message: UserMessage?) {
    surveyShouldBeVisible = message is UserMessage.Survey

    withContext(Dispatchers.Main) { handleSurveyVisibility() }
}
