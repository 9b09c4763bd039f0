/*
 * Holds typed references to the views of the health_trend_steps_progress_bars layout: two
 * ChartView charts and six TextViews, split between a current and a previous period. Callers
 * either inflate the layout through one of the inflate overloads, which always end in bind, or
 * pass an already inflated view straight to bind. bind looks up each child by ID in a fixed order
 * and stops at the first one that is missing, so every instance it builds has all eight references
 * non-null.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ixlanor.secondo.R;
import com.ixlanor.secondo.widget.chart.ChartView;

import androidx.viewbinding.ViewBindings;

public final class HealthTrendStepsProgressBarsBinding implements ViewBinding {
    public final ChartView chartCurrentPeriod;
    public final ChartView chartPreviousPeriod;
    /**
     * The layout's top-level view, returned by getRoot; bind casts the view it is given to
     * RelativeLayout, so binding a root of any other type fails with ClassCastException.
     */
    private final RelativeLayout rootView;
    public final TextView slash;
    public final TextView slashPrev;
    public final TextView tvCurrentPeriodName;
    public final TextView tvCurrentPeriodProgress;
    public final TextView tvPreviousPeriodName;
    public final TextView tvPreviousPeriodProgress;

    /**
     * Private, so the only way to get an instance is through bind, which passes each reference
     * only after it has passed its null check.
     */
    private HealthTrendStepsProgressBarsBinding(RelativeLayout rootView, ChartView chartCurrentPeriod, ChartView chartPreviousPeriod, TextView slash, TextView slashPrev, TextView tvCurrentPeriodName, TextView tvCurrentPeriodProgress, TextView tvPreviousPeriodName, TextView tvPreviousPeriodProgress) {
        this.rootView = rootView;
        this.chartCurrentPeriod = chartCurrentPeriod;
        this.chartPreviousPeriod = chartPreviousPeriod;
        this.slash = slash;
        this.slashPrev = slashPrev;
        this.tvCurrentPeriodName = tvCurrentPeriodName;
        this.tvCurrentPeriodProgress = tvCurrentPeriodProgress;
        this.tvPreviousPeriodName = tvPreviousPeriodName;
        this.tvPreviousPeriodProgress = tvPreviousPeriodProgress;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the root's XML layout attributes have no container to build
     * LayoutParams from, and the view stays detached until the caller adds it somewhere.
     */
    public static HealthTrendStepsProgressBarsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static HealthTrendStepsProgressBarsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build LayoutParams that match
        // the parent's type without adding the view; the view is attached below only when
        // attachToParent asks for it.
        View root = inflater.inflate(R.layout.health_trend_steps_progress_bars, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup sits inside the previous non-null check, so the order (current chart, previous
     * chart, slash, slash_prev, the two current-period TextViews, then the two previous-period
     * ones) decides which ID is reported when several are absent.
     */
    public static HealthTrendStepsProgressBarsBinding bind(View rootView) {
        // Holds the ID of the first view found missing; each else branch sets it, and only the
        // throw at the end reads it.
        int i;
        ChartView chart_current_period = (ChartView) ViewBindings.findChildViewById(rootView, R.id.chart_current_period);
        if (chart_current_period != null) {
            ChartView chart_previous_period = (ChartView) ViewBindings.findChildViewById(rootView, R.id.chart_previous_period);
            if (chart_previous_period != null) {
                TextView slash = (TextView) ViewBindings.findChildViewById(rootView, R.id.slash);
                if (slash != null) {
                    TextView slash_prev = (TextView) ViewBindings.findChildViewById(rootView, R.id.slash_prev);
                    if (slash_prev != null) {
                        TextView tv_current_period_name = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_current_period_name);
                        if (tv_current_period_name != null) {
                            TextView tv_current_period_progress = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_current_period_progress);
                            if (tv_current_period_progress != null) {
                                TextView tv_previous_period_name = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_previous_period_name);
                                if (tv_previous_period_name != null) {
                                    TextView tv_previous_period_progress = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_previous_period_progress);
                                    if (tv_previous_period_progress != null) {
                                        return new HealthTrendStepsProgressBarsBinding((RelativeLayout) rootView, chart_current_period, chart_previous_period, slash, slash_prev, tv_current_period_name, tv_current_period_progress, tv_previous_period_name, tv_previous_period_progress);
                                    }
                                    // Reached only when every earlier view was found but
                                    // tv_previous_period_progress was not; a layout lacking both
                                    // slash and this view reports slash instead, because that
                                    // branch is taken first.
                                    i = R.id.tv_previous_period_progress;
                                } else {
                                    i = R.id.tv_previous_period_name;
                                }
                            } else {
                                i = R.id.tv_current_period_progress;
                            }
                        } else {
                            i = R.id.tv_current_period_name;
                        }
                    } else {
                        i = R.id.slash_prev;
                    }
                } else {
                    i = R.id.slash;
                }
            } else {
                i = R.id.chart_previous_period;
            }
        } else {
            i = R.id.chart_current_period;
        }
        // The message carries the full resource name from getResourceName, in package:type/entry
        // form, so the missing child can be found in the layout; getResourceName itself throws if
        // these resources do not know the ID.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
