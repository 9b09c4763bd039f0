/*
 * Binds the item_details_chooser layout, a LinearLayout holding an option name, an option subtitle
 * and a selected-state ImageView. Here the container field is the root view itself rather than a
 * separate child, so container and getRoot return the same object. bind casts the root before any
 * lookup, then fails on the first missing child in the order option_name, option_sub, selected.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ixlanor.secondo.R;

import androidx.viewbinding.ViewBindings;

public final class ItemDetailsChooserBinding implements ViewBinding {
    /**
     * Same reference as rootView; bind passes the cast root for both constructor arguments.
     */
    public final LinearLayout container;
    public final TextView optionName;
    public final TextView optionSub;
    public final ImageView selected;
    private final LinearLayout rootView;

    private ItemDetailsChooserBinding(LinearLayout rootView, LinearLayout container, TextView optionName, TextView optionSub, ImageView selected) {
        this.rootView = rootView;
        this.container = container;
        this.optionName = optionName;
        this.optionSub = optionSub;
        this.selected = selected;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ItemDetailsChooserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static ItemDetailsChooserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_details_chooser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemDetailsChooserBinding bind(View rootView) {
        // The cast comes first, so a root that is not a LinearLayout fails with ClassCastException
        // even before a missing child would be reported.
        LinearLayout linearLayout = (LinearLayout) rootView;
        TextView option_name = (TextView) ViewBindings.findChildViewById(rootView, R.id.option_name);
        // Preset to option_name because the branch for a missing option_name has no else of its
        // own; falling through to the throw then reports that ID.
        int i = R.id.option_name;
        if (option_name != null) {
            TextView option_sub = (TextView) ViewBindings.findChildViewById(rootView, R.id.option_sub);
            if (option_sub != null) {
                ImageView selected = (ImageView) ViewBindings.findChildViewById(rootView, R.id.selected);
                if (selected != null) {
                    return new ItemDetailsChooserBinding(linearLayout, linearLayout, option_name, option_sub, selected);
                }
                i = R.id.selected;
            } else {
                i = R.id.option_sub;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
