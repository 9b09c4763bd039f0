/*
 * Holds the single title TextView of the item_details_chooser_header layout under its LinearLayout
 * root. Either inflate overload ends in bind, which succeeds only if title_text_view is found
 * among the root's descendants.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ixlanor.secondo.R;

import androidx.viewbinding.ViewBindings;

public final class ItemDetailsChooserHeaderBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView titleTextView;

    private ItemDetailsChooserHeaderBinding(LinearLayout rootView, TextView titleTextView) {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ItemDetailsChooserHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static ItemDetailsChooserHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_details_chooser_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With only one required child, no ID variable is kept: the missing ID is written straight
     * into the exception message.
     */
    public static ItemDetailsChooserHeaderBinding bind(View rootView) {
        TextView title_text_view = (TextView) ViewBindings.findChildViewById(rootView, R.id.title_text_view);
        if (title_text_view != null) {
            // The cast requires the inflated or supplied root to be a LinearLayout; any other view
            // type throws ClassCastException here.
            return new ItemDetailsChooserHeaderBinding((LinearLayout) rootView, title_text_view);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.title_text_view)));
    }
}
