/*
 * Holds reusable composable lambdas for the workout detail screen: an opaque surface backdrop, a
 * metric tile that maps each MetricType to a localized title shown above its value, three
 * action-button labels, a plain surface box, and a WorkoutDetailScreen rendering filled with fixed
 * running data. Each lambda is built once as a val on this singleton and is used wherever it is
 * referenced, as lambda_7 does when it passes lambda_6 into WorkoutDetailScreen.
 */
package com.ixlanor.secondo.screens.workout.detail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import com.ixlanor.commonui.CapsText
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.MainFonts
import com.ixlanor.secondo.screens.workout.detail.WorkoutDetailsViewModel.Overview
import com.ixlanor.secondo.screens.workout.detail.WorkoutDetailsViewModel.UIState
import com.ixlanor.watch.fitness.SessionType
import com.ixlanor.watch.image.Kolor
import com.ixlanor.watch.theme.ChartTheme
import com.ixlanor.watch.theme.DarkThemeChartColors
import com.ixlanor.watch.workout.MetricItem
import com.ixlanor.watch.workout.MetricType

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsWorkoutDetailsScreenKt {

    /**
     * Fills all available space with the theme surface colour, giving opaque content inside an
     * AnimatedVisibility block; the receiver scope itself is not used.
     */
    internal val lambda_1: @Composable AnimatedVisibilityScope.() -> Unit =
        {
            Box(
                Modifier.fillMaxSize().background(MaterialTheme.colors.surface, RectangleShape),
            )
        }

    /**
     * Draws one metric as a top-start aligned column: a dimmed label line followed by a larger
     * value line.
     */
    internal val lambda_2: @Composable (MetricItem) -> Unit =
        { metric ->
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // This when is an expression with no else branch, so every MetricType constant
                // needs a branch here; adding a constant to the enum stops compilation until a
                // title is mapped for it.
                val title =
                    when (metric.type) {
                        MetricType.ACTIVE_TIME -> stringResource(id = R.string.health_workouts_metric_moving_time)
                        MetricType.TOTAL_TIME -> stringResource(id = R.string.health_workouts_metric_elapsed_time)
                        MetricType.DISTANCE -> stringResource(id = R.string.health_workouts_metric_distance)
                        // STEPS reuses the general steps title instead of a workout-metric string.
                        MetricType.STEPS -> stringResource(id = R.string.steps_title)
                        MetricType.PACE_AVG -> stringResource(id = R.string.health_workouts_metric_average_pace)
                        MetricType.SPEED_AVG -> stringResource(id = R.string.health_workouts_metric_average_speed)
                        MetricType.ACTIVE_CALORIES -> stringResource(id = R.string.health_workouts_metric_calories_active)
                        MetricType.TOTAL_CALORIES -> stringResource(id = R.string.health_workouts_metric_calories_total)
                    }
                // The label uses onSurface at 70% alpha in h4, so it reads as secondary next to
                // the opaque white h2 value below it.
                Text(
                    title,
                    color = MaterialTheme.colors.onSurface.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.h4,
                )
                // The value is printed exactly as the MetricItem carries it, so units and
                // formatting must already be applied, for example "3.02 km" or "05:50 / km".
                Text(
                    metric.value,
                    color = Color.White,
                    style = MaterialTheme.typography.h2,
                )
            }
        }

    /**
     * The delete label comes from a string resource, so it follows the device language.
     */
    internal val lambda_3: @Composable (RowScope.() -> Unit) =
        {
            CapsText(stringResource(id = R.string.delete))
        }

    /**
     * This label and the next are literal strings rather than resources, so they appear
     * untranslated in every locale.
     */
    internal val lambda_4: @Composable (RowScope.() -> Unit) =
        {
            CapsText("Upload to strava")
        }

    internal val lambda_5: @Composable (RowScope.() -> Unit) =
        {
            CapsText("Share TCX File")
        }

    /**
     * Unlike lambda_1 it has no fillMaxSize, so its size comes only from the constraints its
     * caller supplies.
     */
    internal val lambda_6: @Composable () -> Unit =
        {
            Box(
                Modifier.background(MaterialTheme.colors.surface, RectangleShape),
            )
        }

    /**
     * Renders the screen with a running overview and six metrics, leaving out SPEED_AVG and
     * ACTIVE_CALORIES. The unitsMetric, strava and startActivity flags are false and
     * isPremushPremium is true. All four chart colour providers return the same Kolor(0). The
     * seven no-op callbacks and lambda_6 are passed by position, so their roles depend on
     * WorkoutDetailScreen's parameter order.
     */
    internal val lambda_7: @Composable () -> Unit =
        {
            WorkoutDetailScreen(
                state =
                    UIState(
                        overview =
                            Overview(
                                sportType = SessionType.Running,
                                name = "Running",
                                date = "2024-01-01",
                                time = "11:00",
                                location = "Example Street",
                            ),
                        metrics =
                            listOf(
                                MetricItem(MetricType.ACTIVE_TIME, "15:02"),
                                MetricItem(MetricType.TOTAL_TIME, "15:02"),
                                MetricItem(MetricType.DISTANCE, "3.02 km"),
                                MetricItem(MetricType.STEPS, "3600"),
                                MetricItem(MetricType.PACE_AVG, "05:50 / km"),
                                MetricItem(MetricType.TOTAL_CALORIES, "240"),
                            ),
                    ),
                unitsMetric = false,
                strava = false,
                startActivity = false,
                isPremushPremium = true,
                chartTheme =
                    ChartTheme(
                        colors =
                            DarkThemeChartColors(
                                productN40 = { Kolor(0) },
                                productN65 = { Kolor(0) },
                                productN75 = { Kolor(0) },
                                productN90 = { Kolor(0) },
                            ),

                        chartFontStyles = MainFonts(),
                        isDark = true,
                    ),
                secondaryVariant = MaterialTheme.colors.secondaryVariant,
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                lambda_6,
            )
        }
}
