/*
 * Binds the item_configurable_metric layout: an ImageView and the TextView for a metric name under
 * a RelativeLayout root. Inflation goes through bind, which requires img first and tv_metric_name
 * second and throws naming whichever is missing first.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ixlanor.secondo.R;

import androidx.viewbinding.ViewBindings;

public final class ItemConfigurableMetricBinding implements ViewBinding {
    public final ImageView img;
    private final RelativeLayout rootView;
    public final TextView tvMetricName;

    private ItemConfigurableMetricBinding(RelativeLayout rootView, ImageView img, TextView tvMetricName) {
        this.rootView = rootView;
        this.img = img;
        this.tvMetricName = tvMetricName;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Shortcut with no parent and no attaching; the root's XML layout attributes then have no
     * container to produce LayoutParams from.
     */
    public static ItemConfigurableMetricBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static ItemConfigurableMetricBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_configurable_metric, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemConfigurableMetricBinding bind(View rootView) {
        int i;
        ImageView img = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img);
        if (img != null) {
            TextView tv_metric_name = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_metric_name);
            if (tv_metric_name != null) {
                // Reached only after both lookups succeed; the cast assumes the layout root is a
                // RelativeLayout.
                return new ItemConfigurableMetricBinding((RelativeLayout) rootView, img, tv_metric_name);
            }
            // img was found but tv_metric_name was not; if both are missing, the else branch below
            // reports img instead.
            i = R.id.tv_metric_name;
        } else {
            i = R.id.img;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
