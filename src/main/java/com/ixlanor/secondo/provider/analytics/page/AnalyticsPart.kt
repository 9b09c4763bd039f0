/*
 * Declares a closed tree of analytics page parts: a sealed root with a string value and fourteen
 * sealed groups, each holding only data-object leaves. Every group forwards its constructor string
 * v straight to the root, so an object's v and value always hold the same key. Data objects give
 * one instance per leaf, equality by type and a toString of the bare object name, for example
 * "Hour". Several keys repeat across groups, so value alone does not identify a part; compare the
 * objects themselves. Nothing here holds mutable state or needs calls in any order.
 */
package com.ixlanor.secondo.provider.analytics.page

import kotlinx.serialization.Serializable

/**
 * Subclasses must share this package and module; serialization records which subclass.
 *
 * Sealed, so kotlinx.serialization knows every subtype and tells instances apart by class rather
 * than by value, and when-checks know them all.
 *
 * Polymorphic serialization identifies each object by its class serial name rather than by value
 * (a class discriminator taken from each subclass's qualified name), so renaming or moving one
 * changes the serialized form even when the key stays the same.
 */
@Serializable
sealed class AnalyticsPart(val value: String) {

    /**
     * Account entry screens. A when over an Alternatives value is exhaustive with just these three
     * branches, so adding a fourth object makes each such when fail to compile until it gains a
     * branch.
     */
    @Serializable
    sealed class Alternatives(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object SignIn : Alternatives("sign-in")

        @Serializable
        data object SignUp : Alternatives("sign-up")

        @Serializable
        data object ConfirmAccount : Alternatives("confirm-account")
    }

    /**
     * Calibration steps, one object per hand or subdial, for example Hour.value and Hour.v both
     * read "hour".
     */
    @Serializable
    sealed class Calibration(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object LeftSubdialHour : Calibration("left-subdial-hour")

        @Serializable
        data object CenterSubdialHour : Calibration("center-subdial-hour")

        @Serializable
        data object CenterSubdialMinute : Calibration("center-subdial-minute")

        @Serializable
        data object Hour : Calibration("hour")
        @Serializable
        data object Minute : Calibration("minute")
        @Serializable
        data object Second : Calibration("second")
        @Serializable
        data object RightSubdialHour : Calibration("right-subdial-hour")
    }

    /**
     * Two-member split whose keys "calls" and "texts" are the bare forms of the "all-calls" and
     * "all-texts" keys in Notifications.
     */
    @Serializable
    sealed class CallsTexts(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object Calls : CallsTexts("calls")
        @Serializable
        data object Texts : CallsTexts("texts")
    }

    /**
     * Compose targets, each keyed by its name in lowercase with hyphens between words.
     */
    @Serializable
    sealed class Compose(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object Support : Compose("support")
        @Serializable
        data object LabsFeedback : Compose("labs-feedback")
        @Serializable
        data object DfuFailed : Compose("dfu-failed")
    }

    /**
     * SignIn here and Alternatives.SignIn both carry "sign-in", yet they are different types.
     * Equality between them is false, and their serialized form differs, while value matches.
     */
    @Serializable
    sealed class EmailAccount(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object SignIn : EmailAccount("sign-in")

        @Serializable
        data object Create : EmailAccount("create")
    }

    // A watch feature; v holds the same feature key that is passed on as the part's value.
    // Feature subclasses of the analytics page hierarchy, one object per feature.
    @Serializable
    sealed class Feature(val v: String) : AnalyticsPart(v) {

        @Serializable
        data object Date : Feature("date")

        @Serializable
        data object Alarm : Feature("alarm")

        @Serializable
        data object Camera : Feature("camera")

        @Serializable
        data object Counter : Feature("counter")

        @Serializable
        data object DailyHundred : Feature("daily-hundred")

        /**
         * FindPhone and MutePhone share their keys with the TipsAndTricks objects of the same
         * names; the two stay separate types.
         */
        @Serializable
        data object FindPhone : Feature("find-phone")

        @Serializable
        data object MutePhone : Feature("mute-phone")

        @Serializable
        data object PhoneBattery : Feature("phone-battery")

        @Serializable
        data object HabitTracker : Feature("habit-tracker")

        @Serializable
        data object DayOfTheWeek : Feature("day-of-the-week")

        @Serializable
        data object SecondTime : Feature("second-time")

        @Serializable
        data object StopTime : Feature("stop-time")

        @Serializable
        data object RememberThisSpot : Feature("remember-this-spot")

        @Serializable
        data object OutOfRange : Feature("out-of-range")

        /**
         * Shares "steps" with HealthType.Steps, so code that switches on value strings cannot tell
         * a feature page from a health page.
         */
        @Serializable
        data object Steps : Feature("steps")

        @Serializable
        data object Dice : Feature("dice")

        @Serializable
        data object Music : Feature("music")

        /**
         * Same key as Notifications.Ifttt; only the object type separates them.
         */
        @Serializable
        data object Ifttt : Feature("ifttt")

        @Serializable
        data object Stopwatch : Feature("stopwatch")
        @Serializable
        data object Timer : Feature("timer")
        @Serializable
        data object Weather : Feature("weather")
        @Serializable
        data object Worldtime : Feature("worldtime")
        @Serializable
        data object Webhook : Feature("webhook")
        @Serializable
        data object WalkMeHome : Feature("walk-me-home")
        /**
         * Shares "workout" with HealthType.Workout.
         */
        @Serializable
        data object Workout : Feature("workout")
        @Serializable
        data object WatchBattery : Feature("watch-battery")
    }

    /**
     * Reporting spans that store only a key, not a length of time, so Week.value is just "week"
     * and any arithmetic on spans has to map the objects itself.
     */
    @Serializable
    sealed class Duration(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object Day : Duration("day")

        @Serializable
        data object Week : Duration("week")

        @Serializable
        data object Month : Duration("month")

        @Serializable
        data object Year : Duration("year")
    }

    /**
     * Health metric pages, eight objects in all, each forwarding its key as the other groups do.
     */
    @Serializable
    sealed class HealthType(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object Calories : HealthType("calories")
        @Serializable data object Steps : HealthType("steps")
        @Serializable data object Sleep : HealthType("sleep")
        @Serializable data object RestingHeartRate : HealthType("resting-heart-rate")
        @Serializable data object FitnessIndex : HealthType("fitness-index")
        @Serializable data object Workout : HealthType("workout")
        @Serializable data object DailyGoal : HealthType("daily-goal")
        /**
         * This HeartRate is a HealthType object, distinct from the sibling sealed class
         * AnalyticsPart.HeartRate below; qualify the name wherever both are in scope.
         */
        @Serializable data object HeartRate : HealthType("heart-rate")
    }

    /**
     * Sub-pages of the heart-rate screen, keyed by their hyphenated names as written.
     */
    @Serializable
    sealed class HeartRate(val v: String) : AnalyticsPart(v) {
        @Serializable data object GapsAndDottedGraphs : HeartRate("gaps-and-dotted-graphs")

        @Serializable data object DetailedInfo : HeartRate("detailed-info")

        @Serializable data object AverageHrGraph : HeartRate("average-hr-graph")
    }

    /**
     * Two password flows grouped under one parent, so a single when can cover both.
     */
    @Serializable
    sealed class NewPasswordResetPassword(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object NewPassword : NewPasswordResetPassword("new-password")
        @Serializable
        data object ResetPassword : NewPasswordResetPassword("reset-password")
    }

    /**
     * Notification settings pages, thirteen objects. OutOfRange and Ifttt reuse Feature keys, and
     * AllCalls and AllTexts extend the CallsTexts keys.
     */
    @Serializable
    sealed class Notifications(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object AddImportantApp : Notifications("add-important-app")
        @Serializable
        data object AddPerson : Notifications("add-person")
        @Serializable
        data object AllCalls : Notifications("all-calls")
        @Serializable
        data object AllTexts : Notifications("all-texts")

        @Serializable
        data object Calendar : Notifications("calendar")

        @Serializable
        data object ImportantApp : Notifications("important-app")

        @Serializable
        data object Person : Notifications("person")

        @Serializable
        data object Ifttt : Notifications("ifttt")

        @Serializable
        data object SilentAlarm : Notifications("silent-alarm")

        @Serializable
        data object MagicWord : Notifications("magic-word")

        @Serializable
        data object StepGoal : Notifications("step-goal")

        @Serializable
        data object GetMoving : Notifications("get-moving")

        @Serializable
        data object OutOfRange : Notifications("out-of-range")
    }

    // Tips-and-tricks pages; each singleton carries its fixed analytics key in [v].
    @Serializable
    sealed class TipsAndTricks(val v: String) : AnalyticsPart(v) {

        /**
         * The named form v = here and the positional form in the last two objects pass the same
         * argument, so both build their key the same way.
         */
        @Serializable
        data object FindPhone : TipsAndTricks(v = "find-phone")

        @Serializable
        data object LostWatch : TipsAndTricks(v = "lost-watch")

        @Serializable
        data object SkipMusic : TipsAndTricks(v = "skip-music")

        @Serializable
        data object MutePhone : TipsAndTricks(v = "mute-phone")

        @Serializable
        data object FilterNotifications : TipsAndTricks(v = "filter-notifications")

        @Serializable
        data object AccessTheActions : TipsAndTricks(v = "access-the-actions")

        @Serializable
        data object NewPhone : TipsAndTricks(v = "new-phone")

        @Serializable
        data object RejectCall : TipsAndTricks(v = "reject-call")

        @Serializable
        data object Faq : TipsAndTricks(v = "faq")

        @Serializable
        data object VolumeControl : TipsAndTricks("volume-control")

        @Serializable
        data object WearingTheWatch : TipsAndTricks("wearing-the-watch")
    }

    /**
     * Tutorial steps on the watch. Their declaration order Intro, Back, Navigation, Select is not
     * encoded in the objects, so no step sequence can be read from them.
     */
    @Serializable
    sealed class WatchTutorial(val v: String) : AnalyticsPart(v) {

        @Serializable
        data object Intro : WatchTutorial("intro")

        @Serializable
        data object Back : WatchTutorial("back")

        @Serializable
        data object Navigation : WatchTutorial("navigation")

        @Serializable
        data object Select : WatchTutorial("select")
    }

    /**
     * Zone list entries that differ only by key and type.
     */
    @Serializable
    sealed class ZoneList(val v: String) : AnalyticsPart(v) {

        @Serializable
        data object HomeTime : ZoneList("home-time")

        /**
         * Adding an object to any group breaks every exhaustive when over that group until it
         * gains a branch, and gives the new object its own serialized identity alongside its key.
         */
        @Serializable
        data object Time : ZoneList("time")
    }
}
