package com.ixlanor.secondo.provider.analytics.page

import kotlinx.serialization.Serializable

/**
 * Serialized with a class discriminator taken from each subclass's qualified name, not from value,
 * so renaming or moving a subclass changes the serialized form.
 */
@Serializable
public sealed class AnalyticsPart(public val value: String) {

	@Serializable
	public sealed class TipsAndTricks(value: String) : AnalyticsPart(value) {

		@Serializable
		public data object VolumeControl : TipsAndTricks("volume-control")

		@Serializable
		public data object WearingTheWatch : TipsAndTricks("wearing-the-watch")
	}

	@Serializable
	public sealed class WatchTutorial(public val v: String) : AnalyticsPart(v) {

		@Serializable
		public data object Intro : WatchTutorial("intro")

		@Serializable
		public data object Back : WatchTutorial("back")

		@Serializable
		public data object Navigation : WatchTutorial("navigation")

		@Serializable
		public data object Select : WatchTutorial("select")
	}

	@Serializable
	public sealed class ZoneList(public val v: String) : AnalyticsPart(v) {

		@Serializable
		public data object HomeTime : ZoneList("home-time")

		@Serializable
		public data object Time : ZoneList("time")
	}
}
