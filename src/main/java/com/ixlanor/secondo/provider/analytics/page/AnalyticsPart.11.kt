package com.ixlanor.secondo.provider.analytics.page

import kotlinx.serialization.Serializable

/**
 * Serialization identifies each subclass by its qualified class name, not by value, so renaming or
 * moving a class changes the serialized form even when the key stays the same.
 */
@Serializable
public sealed class AnalyticsPart(public val value: String) {

    // Tips-and-tricks pages; each singleton carries its fixed analytics key in [v].
    @Serializable
    public sealed class TipsAndTricks(public val v: String) : AnalyticsPart(v) {

        @Serializable
        public data object FindPhone : TipsAndTricks(v = "find-phone")

        @Serializable
        public data object LostWatch : TipsAndTricks(v = "lost-watch")

        @Serializable
        public data object SkipMusic : TipsAndTricks(v = "skip-music")

        @Serializable
        public data object MutePhone : TipsAndTricks(v = "mute-phone")

        @Serializable
        public data object FilterNotifications : TipsAndTricks(v = "filter-notifications")

        @Serializable
        public data object AccessTheActions : TipsAndTricks(v = "access-the-actions")

        @Serializable
        public data object NewPhone : TipsAndTricks(v = "new-phone")

        @Serializable
        public data object RejectCall : TipsAndTricks(v = "reject-call")

        @Serializable
        public data object Faq : TipsAndTricks(v = "faq")

    }
}
