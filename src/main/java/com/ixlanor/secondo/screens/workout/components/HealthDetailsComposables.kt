/*
 * Builds a health detail screen from shared Compose parts: a closable top bar above a scrolling
 * column that holds a centered title, then a current-data slot, a history slot and an about slot.
 * TodaySection and HistorySection each put a small heading over the same nine-patch card.
 * HistorySection also adds a tappable row below its chart that opens the full history. The About
 * texts and MetricValueRow keep the typography of the content that callers pass into those slots
 * the same. The only state kept here is the scroll position that HealthDetailScreen remembers.
 */
package com.ixlanor.secondo.screens.workout.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.defaultFadingEdgeHeight
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.commonui.theme.ButtonBigText
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox

@Composable
internal fun AboutDescription(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = MaterialTheme.colors.onBackground,
        style = MaterialTheme.typography.body1,
    )
}

/**
 * The caller's modifier comes first and the padding is added after it, so any background or size
 * the caller sets also covers the 32dp gap above the subtitle and the 8dp gap below it.
 */
@Composable
internal fun AboutSubTitle(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier.padding(top = 32.dp, bottom = 8.dp),
        color = MaterialTheme.colors.onBackground,
        style = MaterialTheme.typography.h3,
    )
}

@Composable
internal fun AboutTitle(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier.padding(bottom = 8.dp),
        color = MaterialTheme.colors.onBackground,
        style = MaterialTheme.typography.h2,
    )
}

/**
 * The whole row is one click target with no ripple. The 56dp minimum height keeps it tall enough
 * to tap even when the title text is short. The default title is read from resources during
 * composition.
 */
@Composable
internal fun FullHistoryRow(
    modifier: Modifier = Modifier,
    title: String = stringResource(R.string.general_history),
    onClick: () -> Unit,
    showNewBadge: Boolean = false,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .noRippleClickable { onClick() },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ButtonBigText(text = title, color = MaterialTheme.colors.onBackground)

        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 8dp spacer is added only together with the badge, so without the badge the
            // chevron sits right at the row's end.
            if (showNewBadge) {
                Image(
                    painter = painterResource(R.drawable.ic_green_badge),
                    contentDescription = "whats new badge",
                )
                Spacer(modifier = Modifier.width(8.dp))
            }

            // This content description is the only accessible label for the row's action, because
            // the badge image has a fixed English description.
            Icon(
                painter = painterResource(R.drawable.ic_chevron_right),
                contentDescription = stringResource(R.string.health_lastweek_graph_show_history_title),
                tint = MaterialTheme.colors.onBackground,
            )
        }
    }
}

/**
 * The top bar always shows the fixed health string. The `title` parameter is shown instead as the
 * large centered heading inside the scrolling area. `extra` is passed through as the top bar's
 * actions, so it gets BoxScope.
 */
@Composable
internal fun HealthDetailScreen(
    modifier: Modifier = Modifier,
    title: String,
    currentDataContainer: @Composable () -> Unit,
    historyDataContainer: @Composable () -> Unit,
    about: @Composable ColumnScope.() -> Unit,
    extra: @Composable BoxScope.() -> Unit = {},
    goBack: () -> Unit,
) {
    Column(
        modifier = modifier
            .background(
                color = MaterialTheme.colors.surface,
                shape = MaterialTheme.shapes.large,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopBar(
            title = stringResource(R.string.health),
            navigationIcon = painterResource(R.drawable.ic_close),
            onNavigationClick = goBack,
            actions = extra,
        )

        // The horizontal and bottom padding is applied after verticalScroll, so it belongs to the
        // scrolled content and scrolls with it. It does not stay fixed at the viewport edge.
        Column(
            modifier = Modifier
                .fadingEdgeTop()
                .verticalScroll(rememberScrollState())
                .padding(start = 24.dp, end = 24.dp, bottom = 56.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Pushes the title down by defaultFadingEdgeHeight at the top of the scrolled content.
            Spacer(modifier = Modifier.height(defaultFadingEdgeHeight))

            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth(),
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.h1,
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(28.dp))

            // The slots always appear in this order, separated by 28dp, 48dp and 40dp. They
            // receive no scope, so whatever they emit is laid out as a child of this Column.
            currentDataContainer()

            Spacer(modifier = Modifier.height(48.dp))

            historyDataContainer()

            Spacer(modifier = Modifier.height(40.dp))

            // `about` runs as an extension on this inner Column's ColumnScope, so it can use
            // Column-only modifiers such as align.
            about()
        }
    }
}

@Composable
internal fun HistorySection(
    title: String = stringResource(R.string.last_seven_days),
    chart: @Composable () -> Unit,
    onFullHistoryClick: () -> Unit,
    showWhatsNewBadge: Boolean = false,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(start = 8.dp),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.h2,
        )

        Spacer(modifier = Modifier.height(8.dp))

        BackgroundCardNinePatchBox(
            drawableRes = R.drawable.graph_background,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                chart()

                // Sits in the same card directly under the chart, with a 4dp inset on each side.
                // Tapping it calls onFullHistoryClick, and the badge appears only when
                // showWhatsNewBadge is true.
                FullHistoryRow(
                    modifier = Modifier.padding(start = 4.dp, end = 4.dp),
                    onClick = onFullHistoryClick,
                    showNewBadge = showWhatsNewBadge,
                )
            }
        }
    }
}

/**
 * All three texts use h1 and are aligned to the row's bottom. Only textOne uses the `color`
 * argument; the separator and textTwo always use onSurface. For example, "120", "80" and true
 * render as "120 / 80", with 4dp after "120". The separator is shown or hidden on its own, so true
 * with a null textTwo leaves "120 / ".
 */
@Composable
internal fun MetricValueRow(textOne: String, textTwo: String?, showSeparator: Boolean, color: Color = MaterialTheme.colors.onSurface, modifier: Modifier = Modifier) {
    Row(
        modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        Text(
            text = textOne,
            modifier = Modifier.padding(end = 4.dp),
            color = color,
            style = MaterialTheme.typography.h1,
        )

        if (showSeparator) {
            Text(
                text = " / ",
                color = MaterialTheme.colors.onSurface,
                style = MaterialTheme.typography.h1,
            )
        }

        textTwo?.let {
            Text(
                text = it,
                color = MaterialTheme.colors.onSurface,
                style = MaterialTheme.typography.h1,
            )
        }
    }
}

/**
 * Uses the same heading and card layout as HistorySection, but lets the caller fill the card
 * freely instead of supplying a chart plus a history row.
 */
@Composable
internal fun TodaySection(
    title: String = stringResource(R.string.general_today),
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(start = 8.dp),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.h2,
        )

        Spacer(modifier = Modifier.height(8.dp))

        BackgroundCardNinePatchBox(
            drawableRes = R.drawable.graph_background,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Runs in the inner Column's scope, so the caller's items stack vertically and
                // start-aligned inside the card.
                content()
            }
        }
    }
}
