package com.ixlanor.secondo.provider.webhook

import android.content.Context
import androidx.annotation.StringRes
import com.ixlanor.secondo.R

/** The presses of the pusher a webhook can be set for. */
enum class WebhookAction(@StringRes val nameResource: Int) {
    Press(R.string.webhook_action_press),
    DoublePress(R.string.webhook_action_double_press),
    TriplePress(R.string.webhook_action_triple_press),
}

/** Keeps the URL of each webhook action. */
class WebhookProvider {
    fun getWebhookActions(): List<WebhookAction> = WebhookAction.entries

    fun getActionUrlString(context: Context, action: WebhookAction): String? = preferences(context).getString(action.name, null)

    fun setActionUrlString(context: Context, action: WebhookAction, url: String?) {
        preferences(context).edit().putString(action.name, url).apply()
    }

    private fun preferences(context: Context) = context.getSharedPreferences("webhook", Context.MODE_PRIVATE)
}
