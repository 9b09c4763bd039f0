/*
 * Shows a swipeable row of watch faces with a page indicator, then the caller's content on a
 * themed background. WatchScreen draws one face with an hour hand and an optional minute hand,
 * using the angles and animation flag from a WatchRotation. The 40 dp spacer and the content
 * column sit outside the pager's column, so the caller's layout places them.
 */
package com.ixlanor.secondo.screens.details.watch

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.HandAnimated
import com.ixlanor.commonui.HandPosition
import com.ixlanor.commonui.Watch
import com.ixlanor.secondo.widget.DotsIndicatorWithMovingDot

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun WatchPager(watchScreens: List<@Composable () -> Unit>, content: @Composable () -> Unit) {
    // The count is read through a lambda, so the pager follows the list's current size; an empty
    // list gives zero pages.
    val pagerState = rememberPagerState(pageCount = { watchScreens.size })

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth(),
        ) { page ->
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(Modifier.height(48.dp))
                // The page index stays below the list size because the pager's count comes from
                // that size.
                watchScreens[page]()
            }
        }

        // With one page, or none, no indicator is drawn.
        if (watchScreens.size > 1) {
            DotsIndicatorWithMovingDot(
                pageCount = pagerState.pageCount,
                currentPage = pagerState.currentPage,
                pageOffset = pagerState.currentPageOffsetFraction,
            )
        }
    }

    Spacer(Modifier.height(40.dp))

    Column(
        modifier = Modifier.background(MaterialTheme.colors.background, RectangleShape),
        horizontalAlignment = Alignment.Start,
    ) {
        content()
    }
}

@Composable
fun WatchScreen(faceRes: Int, hourRes: Int, minuteRes: Int?, watchHandRotation: WatchRotation) {
    val face = painterResource(faceRes)
    val hour = painterResource(hourRes)
    // A null minuteRes draws only the hour hand.
    val minute = minuteRes?.let { painterResource(it) }
    Watch(main = face) { size ->
        HandAnimated(hour, HandPosition.Center, watchHandRotation.hour, watchHandRotation.animate, size)
        if (minute != null) {
            HandAnimated(minute, HandPosition.Center, watchHandRotation.minute, watchHandRotation.animate, size)
        }
    }
}
