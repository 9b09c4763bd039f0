/*
 * Wraps the views of the fragment_status_dfu_failed layout in typed fields: a FrameLayout root,
 * one button and two text views. Inflation goes through inflate, which inflates the layout and
 * passes the root to bind; bind looks each child up by ID and builds the binding only when all
 * three are found, otherwise it throws.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ixlanor.secondo.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentStatusDfuFailedBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final Button goToDfuBtn;
    public final TextView statusBoardDesc;
    public final TextView statusBoardTitle;

    private FragmentStatusDfuFailedBinding(FrameLayout rootView, Button goToDfuBtn, TextView statusBoardDesc, TextView statusBoardTitle) {
        this.rootView = rootView;
        this.goToDfuBtn = goToDfuBtn;
        this.statusBoardDesc = statusBoardDesc;
        this.statusBoardTitle = statusBoardTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static FragmentStatusDfuFailedBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so no parent layout parameters apply and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static FragmentStatusDfuFailedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach; attaching happens below with addView, so parent
        // must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_status_dfu_failed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentStatusDfuFailedBinding bind(View rootView) {
        // id is set before each lookup, so the exception names the first missing view; for
        // example, a missing title reports status_board_title.
        int id = R.id.go_to_dfu_btn;
        Button goToDfuBtn = (Button) ViewBindings.findChildViewById(rootView, R.id.go_to_dfu_btn);
        if (goToDfuBtn != null) {
            id = R.id.status_board_desc;
            TextView statusBoardDesc = (TextView) ViewBindings.findChildViewById(rootView, R.id.status_board_desc);
            if (statusBoardDesc != null) {
                id = R.id.status_board_title;
                TextView statusBoardTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.status_board_title);
                if (statusBoardTitle != null) {
                    // The root itself must be a FrameLayout, or this cast throws
                    // ClassCastException.
                    return new FragmentStatusDfuFailedBinding((FrameLayout) rootView, goToDfuBtn, statusBoardDesc, statusBoardTitle);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
