/*
 * Holds the views of a workout metric history screen: a ComposeView for the period tabs, a
 * scrolling area with a chart, and three trend sections. The same trend layout is included three
 * times, so each section is its own HealthTrendSectionBinding bound to the view with its own id,
 * which keeps the same-named inner views of the copies apart.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlanor.secondo.R;
import com.ixlanor.secondo.widget.chart.ChartView;

/** Views of the fragment_generic_workout_metric_history layout: the period tabs, the chart, and a trend per period. */
public final class FragmentGenericWorkoutMetricHistoryBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ComposeView periodTabs;
    public final ScrollView scrollView;
    public final ChartView chartView;
    public final HealthTrendSectionBinding trendWeek;
    public final HealthTrendSectionBinding trendMonth;
    public final HealthTrendSectionBinding trendYear;

    private FragmentGenericWorkoutMetricHistoryBinding(LinearLayout rootView, ComposeView periodTabs, ScrollView scrollView, ChartView chartView, HealthTrendSectionBinding trendWeek, HealthTrendSectionBinding trendMonth, HealthTrendSectionBinding trendYear) {
        this.rootView = rootView;
        this.periodTabs = periodTabs;
        this.scrollView = scrollView;
        this.chartView = chartView;
        this.trendWeek = trendWeek;
        this.trendMonth = trendMonth;
        this.trendYear = trendYear;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentGenericWorkoutMetricHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false and added afterwards, so root is the layout's own root and
        // not the parent, as the cast below needs.
        View root = inflater.inflate(R.layout.fragment_generic_workout_metric_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Each trend id must point at a distinct included view, so that the lookups inside each
        // section binding run under that copy alone.
        return new FragmentGenericWorkoutMetricHistoryBinding((LinearLayout) root,
            ViewBindings.findChildViewById(root, R.id.period_tabs),
            ViewBindings.findChildViewById(root, R.id.scroll_view),
            ViewBindings.findChildViewById(root, R.id.chart_view),
            HealthTrendSectionBinding.bind(root.findViewById(R.id.trend_week)),
            HealthTrendSectionBinding.bind(root.findViewById(R.id.trend_month)),
            HealthTrendSectionBinding.bind(root.findViewById(R.id.trend_year)));
    }
}
