/*
 * Wraps the important_app_list_item layout, exposing its icon ImageView and two TextViews, for an
 * app name and a not-installed label, next to the RelativeLayout root. Both inflate overloads lead
 * into bind, which checks app_icon, app_name, then not_installed and throws on the first one
 * absent, so instances exist only with all three set.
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

public final class ImportantAppListItemBinding implements ViewBinding {
    public final ImageView appIcon;
    public final TextView appName;
    public final TextView notInstalled;
    private final RelativeLayout rootView;

    private ImportantAppListItemBinding(RelativeLayout rootView, ImageView appIcon, TextView appName, TextView notInstalled) {
        this.rootView = rootView;
        this.appIcon = appIcon;
        this.appName = appName;
        this.notInstalled = notInstalled;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ImportantAppListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static ImportantAppListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only to derive LayoutParams; the view is added to parent
        // explicitly, and only when attachToParent is true.
        View root = inflater.inflate(R.layout.important_app_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImportantAppListItemBinding bind(View rootView) {
        // Set to the ID of the first missing child in lookup order, and used only to name that
        // child in the exception.
        int i;
        ImageView app_icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.app_icon);
        if (app_icon != null) {
            TextView app_name = (TextView) ViewBindings.findChildViewById(rootView, R.id.app_name);
            if (app_name != null) {
                TextView not_installed = (TextView) ViewBindings.findChildViewById(rootView, R.id.not_installed);
                if (not_installed != null) {
                    return new ImportantAppListItemBinding((RelativeLayout) rootView, app_icon, app_name, not_installed);
                }
                i = R.id.not_installed;
            } else {
                i = R.id.app_name;
            }
        } else {
            i = R.id.app_icon;
        }
        // Signals an incomplete layout with a NullPointerException naming the missing ID's
        // resource name, rather than returning a binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
