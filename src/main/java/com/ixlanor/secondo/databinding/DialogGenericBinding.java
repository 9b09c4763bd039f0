/*
 * Holds the views of a generic dialog with a title, a body, two buttons and a progress bar. The
 * inflate methods create the layout and hand its root to bind, which checks that every expected
 * view is there and throws, naming the first missing id, instead of returning a binding with empty
 * fields.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlanor.secondo.R;

/**
 * Views of the dialog_generic layout: title, body and two buttons.
 */
public final class DialogGenericBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvTitle;
    public final TextView tvBody;
    public final Button btnPrimary;
    public final Button btnSecondary;
    public final ProgressBar progressBar;

    private DialogGenericBinding(LinearLayout rootView, TextView tvTitle, TextView tvBody, Button btnPrimary, Button btnSecondary, ProgressBar progressBar) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvBody = tvBody;
        this.btnPrimary = btnPrimary;
        this.btnSecondary = btnSecondary;
        this.progressBar = progressBar;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static DialogGenericBinding inflate(LayoutInflater inflater) {
        // Without a parent there is nothing to attach to, so the view is returned detached.
        return inflate(inflater, null, false);
    }

    public static DialogGenericBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated with attach false and added by hand afterwards, so the returned root is
        // the layout's own root rather than the parent, which bind needs for its lookups and its
        // cast.
        View root = inflater.inflate(R.layout.dialog_generic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogGenericBinding bind(View rootView) {
        // id follows the view being searched, so when a check fails it still names that view; if
        // tv_body is missing, the checks stop with id set to R.id.tv_body and the exception names
        // it.
        int id = R.id.tv_title;
        TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvTitle != null) {
            id = R.id.tv_body;
            TextView tvBody = ViewBindings.findChildViewById(rootView, id);
            if (tvBody != null) {
                id = R.id.btn_primary;
                Button btnPrimary = ViewBindings.findChildViewById(rootView, id);
                if (btnPrimary != null) {
                    id = R.id.btn_secondary;
                    Button btnSecondary = ViewBindings.findChildViewById(rootView, id);
                    if (btnSecondary != null) {
                        id = R.id.progress_bar;
                        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                        if (progressBar != null) {
                            return new DialogGenericBinding((LinearLayout) rootView, tvTitle, tvBody, btnPrimary, btnSecondary, progressBar);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
