/*
 * Rules checked against the list of actions already taken; evaluate reports whether the rule
 * holds.
 */
package com.ixlanor.watch.provider.usercommunication

enum class MessageButtonPrecondition {
    None,
    NoActionTaken,
    OpenUrlActionTaken;

    fun evaluate(actions: List<MessageAction>): Boolean {
        return when (this) {
            None -> true
            // Any taken action, even Dismiss, makes this false.
            NoActionTaken -> actions.isEmpty()
            OpenUrlActionTaken -> actions.contains(MessageAction.OpenUrl)
        }
    }
}
