/*
 * Wraps one copy of the trend section layout that a parent layout includes. It has no inflate
 * method: bind takes the included view, casts it to LinearLayout and looks up the title, arrow,
 * container and description below it, so the lookups stay inside that copy.
 */
package com.ixlanor.secondo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlanor.secondo.R;

/** Views of the health_trend_section layout, a trend that the metric history includes once per period. */
public final class HealthTrendSectionBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView title;
    public final ImageView arrow;
    public final LinearLayout container;
    public final TextView description;

    private HealthTrendSectionBinding(LinearLayout rootView, TextView title, ImageView arrow, LinearLayout container, TextView description) {
        this.rootView = rootView;
        this.title = title;
        this.arrow = arrow;
        this.container = container;
        this.description = description;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static HealthTrendSectionBinding bind(View root) {
        // Lookups start at root, so two copies in one screen keep separate fields; an id not found
        // below root leaves its field null.
        return new HealthTrendSectionBinding((LinearLayout) root,
            ViewBindings.findChildViewById(root, R.id.title),
            ViewBindings.findChildViewById(root, R.id.arrow),
            ViewBindings.findChildViewById(root, R.id.container),
            ViewBindings.findChildViewById(root, R.id.description));
    }
}
