/*
 * Binds item_details_chooser_footer: a Button and a LinearLayout named button_container inside a
 * LinearLayout root. Each inflate overload delegates to bind, which looks up button, then
 * button_container, and throws a NullPointerException naming the first ID it cannot find.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.ixlanor.secondo.R;

import androidx.viewbinding.ViewBindings;

public final class ItemDetailsChooserFooterBinding implements ViewBinding {
    public final Button button;
    public final LinearLayout buttonContainer;
    private final LinearLayout rootView;

    private ItemDetailsChooserFooterBinding(LinearLayout rootView, Button button, LinearLayout buttonContainer) {
        this.rootView = rootView;
        this.button = button;
        this.buttonContainer = buttonContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ItemDetailsChooserFooterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since addView is called on it; the
     * no-parent overload passes false and so never reaches that call.
     */
    public static ItemDetailsChooserFooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_details_chooser_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemDetailsChooserFooterBinding bind(View rootView) {
        int i;
        Button button = (Button) ViewBindings.findChildViewById(rootView, R.id.button);
        if (button != null) {
            // button_container is looked up as a descendant of rootView, so it is a separate
            // LinearLayout from the root that getRoot returns.
            LinearLayout button_container = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.button_container);
            if (button_container != null) {
                return new ItemDetailsChooserFooterBinding((LinearLayout) rootView, button, button_container);
            }
            // button exists but button_container does not; a missing button is reported first
            // because its check encloses this one.
            i = R.id.button_container;
        } else {
            i = R.id.button;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
