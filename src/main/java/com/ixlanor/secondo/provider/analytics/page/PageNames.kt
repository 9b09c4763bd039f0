/*
 * Turns a screen's class name, given as a string, into the page name sent to analytics, or null
 * when no page name applies. Screen names are matched in a single when-expression, and each branch
 * calls build with a template string and the parts that fill it. Most branches pass fixed parts. A
 * few take them from the caller's parts through require, filtered by part class, and spread the
 * result into build. Names not listed give null, and an IllegalArgumentException raised while
 * choosing or building the page name also gives null. Several screens share one page name, such as
 * "profile", "update-watch" and "account-setup".
 */
package com.ixlanor.secondo.provider.analytics.page

/**
 * Matching is by exact, case-sensitive string equality on name. The parts argument is read only by
 * branches that call require; every other branch ignores it, so extra parts passed for those
 * screens have no effect.
 */
fun getName(name: String, vararg parts: AnalyticsPart): String? {
    // The try covers the whole when, so an IllegalArgumentException from require or build in any
    // branch is turned into null.
    try {
        // The when is used as the return value, so the else branch makes an unknown screen name
        // return null, not throw.
        return when (name) {
            "ActivityFragment" -> build("activity")
            "ActivityGoalFragment" -> build("set-goal")
            "ActivityGoogleFitFragment" -> build("3rd-party-connection")
            "ActivitySetupFragment" -> build("activity-setup")
            "AlarmFragment" -> build("%s", AnalyticsPart.Notifications.SilentAlarm)
            "AlarmNewFragment" -> build("%s", AnalyticsPart.Feature.Alarm)
            "AllCallsFragment" -> build("%s", AnalyticsPart.Notifications.AllCalls)
            "AllMessagesFragment" -> build("%s", AnalyticsPart.Notifications.AllTexts)
            "AppsNotificationsFragment" -> build("notifications-app-list")
            "BackgroundLocationPermissionFragment" -> build("location-permissions-always")
            "CalendarFragment" -> build("%s", AnalyticsPart.Notifications.Calendar)
            "CallsFragment" -> build("{calls,texts}", AnalyticsPart.CallsTexts.Calls)
            "CallsTextFragment" -> build("notification-calls-and-sms")
            "CalibrationFragment" -> {
                // Only calibration parts are taken from the caller, and the spread result fills
                // the single %s in "calibration-%s". A calibration screen with no matching part
                // depends on require or build to fail, which the catch turns into null.
                val calibrationStage = require(parts, AnalyticsPart.Calibration::class)
                build("calibration-%s", *calibrationStage)
            }
            "CameraFragment" -> build("%s", AnalyticsPart.Feature.Camera)
            "ComplicationsFragment" -> build("complications")
            "ContactFragment" -> build("%s", AnalyticsPart.Notifications.Person)
            "CounterFragment" -> build("%s", AnalyticsPart.Feature.Counter)
            "CreateAccountFragment" -> build("{create,sign-in}-email-account", AnalyticsPart.EmailAccount.Create)
            "CustomerSupportTicketFragment" -> build("contact-support")
            "DashboardFragment" -> build("menu")
            "DateFragment" -> build("%s", AnalyticsPart.Feature.Date)
            "DayOfWeekFragment" -> build("%s", AnalyticsPart.Feature.DayOfTheWeek)
            "DebugSettingsFragment" -> build("debug")
            "DiceFragment" -> build("%s", AnalyticsPart.Feature.Dice)
            "DistressFragment" -> build("%s", AnalyticsPart.Feature.WalkMeHome)
            "EmailLoginFragment" -> build("{create,sign-in}-email-account", AnalyticsPart.EmailAccount.SignIn)
            "FindPhoneFragment" -> build("%s", AnalyticsPart.Feature.FindPhone)
            "FindPhonePickerFragment" -> build("sound-picker")
            "GetMovingFragment" -> build("%s", AnalyticsPart.Notifications.GetMoving)
            "HabitTrackerFragment" -> build("%s", AnalyticsPart.Feature.HabitTracker)
            "HealthDashboardFragment" -> build("health")
            "HealthSettings" -> build("health-settings")
            "IftttFragment" -> build("%s", AnalyticsPart.Feature.Ifttt)
            "ImportantAppFragment" -> build("%s", AnalyticsPart.Notifications.ImportantApp)
            "ImportantAppsPagerFragment" -> build("%s", AnalyticsPart.Notifications.AddImportantApp)
            "ImportantContactFragment" -> build("important-contacts")
            "IntroLoginFragment" -> build("account-setup")
            "LabsFragment" -> build("labs")
            "LocationPermissionFragment" -> build("location-permissions-while-in-use")
            "LostWatchFragment" -> build("lost-watch")
            "MagicWordFragment" -> build("%s", AnalyticsPart.Notifications.MagicWord)
            "MusicFragment" -> build("%s", AnalyticsPart.Feature.Music)
            "MutePhoneFragment" -> build("%s", AnalyticsPart.Feature.MutePhone)
            "NotificationFragment" -> build("filter-notifications")
            "OnboardingCalibrationInitiationFragment" -> build("calibration-intro")
            "OnboardingCreateAccountFragment" -> build("{create,sign-in}-email-account", AnalyticsPart.EmailAccount.Create)
            "OnboardingDisplayWatchTutorial" -> {
                // The template offers four brace alternatives. The only part passed is the
                // WatchTutorial part the caller supplies, so which tutorial page is reported rests
                // on that part.
                val actionPartToProvide = require(parts, AnalyticsPart.WatchTutorial::class)
                build("watch-tutorial-{intro,navigation,select,back}", *actionPartToProvide)
            }
            "OnboardingLoginFragment" -> build("account-setup")
            "OnboardingLoginWithEmailFragment" -> build("{create,sign-in}-email-account", AnalyticsPart.EmailAccount.SignIn)
            "OnboardingProfile" -> build("profile")
            "OnboardingTermsOfUseFragment" -> build("terms-and-conditions")
            "OnboardingWatchFragment" -> build("bluetooth-onboarding")
            "OnboardingWearWatchFragment" -> build("wear-watch-guide")
            "OpenSourceLicenses" -> build("open-source-licenses")
            "OutOfRangeFragment" -> build("%s", AnalyticsPart.Notifications.OutOfRange)
            "PhoneBatteryFragment" -> build("%s", AnalyticsPart.Feature.PhoneBattery)
            "PushersFragment" -> build("pushers")
            "ProfileFragment" -> build("profile")
            "ProfileSettingsFragment" -> build("account-settings")
            "QuietHoursFragment" -> build("quiet-hours")
            "RememberThisSpotFragment" -> build("%s", AnalyticsPart.Feature.RememberThisSpot)
            "SavedSpotsFragment" -> build("saved-spots")
            "SendSmsPermissionFragment" -> build("send-sms-permission")
            "SessionFragment" -> build("lap-list")
            "SettingsDebuggingFragment" -> build("send-logs")
            "SettingsFragment" -> build("settings")
            "StepsFragment" -> build("%s", AnalyticsPart.Feature.DailyHundred)
            "StepGoalFragment" -> build("%s", AnalyticsPart.Notifications.StepGoal)
            "StopTimeFragment" -> build("%s", AnalyticsPart.Feature.StopTime)
            "StopWatchFragment" -> build("%s", AnalyticsPart.Feature.Stopwatch)
            "SurveyFragment" -> build("user-message")
            "SystemNotificationPermissionFragment" -> build("push-notification-permissions")
            "TextQuickReplyFragment" -> build("text-quick-reply")
            "TextsFragment" -> build("{calls,texts}", AnalyticsPart.CallsTexts.Texts)
            "TimePickerFragment" -> {
                // The time-zone list template has a two-way brace group, and its only argument is
                // the caller's ZoneList part, so the caller must pass one for this screen to be
                // named.
                val actionPartToProvide = require(parts, AnalyticsPart.ZoneList::class)
                build("{time,home-time}-zone-list", *actionPartToProvide)
            }
            "TimeFragment" -> build("%s", AnalyticsPart.Feature.SecondTime)
            "TimerFragment" -> build("%s", AnalyticsPart.Feature.Timer)
            "TipsAndTricksPascalFragment" -> {
                // Each tip gets its own page name, because the tip's part fills the %s in
                // "tips-and-tricks-%s".
                val nameOfTip = require(parts, AnalyticsPart.TipsAndTricks::class)
                build("tips-and-tricks-%s", *nameOfTip)
            }
            "WatchAppFragment" -> build("apps-list")
            "WatchBatteryFragment" -> build("%s", AnalyticsPart.Feature.WatchBattery)
            "WatchDfuUpdateFragment" -> build("update-watch")
            "WatchFotaUpdateFragment" -> build("update-watch")
            "WatchSettingsFragment" -> build("watch-settings")
            "WatchUpdateCompletedFragment" -> build("update-watch-completed")
            "WeatherFragment" -> build("%s", AnalyticsPart.Feature.Weather)
            "WebhookFragment" -> build("%s", AnalyticsPart.Feature.Webhook)
            "WorkoutCaloriesDetailFragment" -> build("health-%s-detail", AnalyticsPart.HealthType.Calories)
            "WorkoutCaloriesHistoryFragment" -> {
                // Only the duration comes from the caller; the health type is fixed for this
                // screen.
                val time = require(parts, AnalyticsPart.Duration::class)
                // The fixed health type comes before the spread duration parts, in the same order
                // as the two %s slots in "history-%s-%s". For example, Calories followed by a
                // caller's Year part fills both slots in that order.
                build("history-%s-%s", AnalyticsPart.HealthType.Calories, *time)
            }
            "WorkoutDetailsFragment" -> build("health-%s-detail", AnalyticsPart.HealthType.Workout)
            "WorkoutDailyGoalDetailFragment" -> build("health-%s-detail", AnalyticsPart.HealthType.DailyGoal)
            "WorkoutDailyGoalHistoryFragment" -> {
                // The daily-goal history takes only the duration from the caller; DailyGoal is
                // fixed below.
                val durationPart = require(parts, AnalyticsPart.Duration::class)
                // DailyGoal is listed first and the caller's duration second, in the slot order
                // that the other history screens use.
                build("history-%s-%s", AnalyticsPart.HealthType.DailyGoal, *durationPart)
            }
            "WorkoutFragment" -> build("%s", AnalyticsPart.Feature.Workout)
            "WorkoutHeartRateDetailFragment" -> build("health-%s-detail", AnalyticsPart.HealthType.HeartRate)
            "WorkoutHeartRateHistoryFragment" -> {
                // Unlike the other history screens, heart-rate history does not fix its health
                // type. Both the HealthType and the Duration part come from the caller, and the
                // class order HealthType then Duration sets the order of the spread parts.
                val healthTypeAndDuration = require(parts, AnalyticsPart.HealthType::class, AnalyticsPart.Duration::class)
                // Because both parts come from the caller, the health type reported here depends
                // on what the caller passes, not on the screen name.
                build("history-%s-%s", *healthTypeAndDuration)
            }
            "WorkoutHistory" -> build("history-%s-%s", AnalyticsPart.HealthType.Workout, AnalyticsPart.Duration.Year)
            "WorkoutSleepDetailFragment" -> build("health-%s-detail", AnalyticsPart.HealthType.Sleep)
            "WorkoutSleepHistoryFragment" -> {
                // Sleep history follows the same pattern as the calories and steps history
                // screens: a fixed health type and a caller-supplied duration.
                val time = require(parts, AnalyticsPart.Duration::class)
                // Sleep is listed before the duration parts so it fills the first %s.
                build("history-%s-%s", AnalyticsPart.HealthType.Sleep, *time)
            }
            "WorkoutStepsHistoryFragment" -> {
                // Steps history takes its duration from the caller. Its detail screen,
                // WorkoutStepsFragment, needs no parts at all.
                val durationProvider = require(parts, AnalyticsPart.Duration::class)
                // Steps fills the first slot and the caller's duration fills the second.
                build("history-%s-%s", AnalyticsPart.HealthType.Steps, *durationProvider)
            }
            "WorkoutStepsFragment" -> build("health-%s-detail", AnalyticsPart.HealthType.Steps)
            "WorkoutVO2MaxHistoryFragment" -> {
                // Both VO2Max screens report under the FitnessIndex health type, not under a name
                // taken from the class.
                val durationProvider = require(parts, AnalyticsPart.Duration::class)
                // FitnessIndex comes before the caller's duration, as in the other history
                // templates.
                build("history-%s-%s", AnalyticsPart.HealthType.FitnessIndex, *durationProvider)
            }
            "WorkoutVO2MaxDetailFragment" -> build("health-%s-detail", AnalyticsPart.HealthType.FitnessIndex)
            "WorldTimeCitiesFragment" -> build("add-city")
            "WorldTimeFragment" -> build("%s", AnalyticsPart.Feature.Worldtime)
            else -> null
        }
    } catch (exception: IllegalArgumentException) {
        // A page name that can't be built from the given parts is reported as null.
        return null
    }
}
