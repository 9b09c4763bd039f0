/*
 * Holds the description text and the btnSafe button of a distress walk screen. Its root is typed
 * as a plain View rather than a specific layout; bind checks the text first and then the button,
 * and throws for the first one missing, so a returned binding holds both.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlanor.secondo.R;

public final class FragmentStatusDistressWalkBinding implements ViewBinding {
    private final View rootView;
    public final TextView statusBoardDesc;
    public final Button btnSafe;

    private FragmentStatusDistressWalkBinding(View rootView, TextView statusBoardDesc, Button btnSafe) {
        this.rootView = rootView;
        this.statusBoardDesc = statusBoardDesc;
        this.btnSafe = btnSafe;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public static FragmentStatusDistressWalkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that root is the layout's own root, which bind searches;
        // it is added to the parent only on request.
        View root = inflater.inflate(R.layout.fragment_status_distress_walk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentStatusDistressWalkBinding bind(View rootView) {
        // Checked before the button, so when both are absent the message names status_board_desc.
        TextView statusBoardDesc = ViewBindings.findChildViewById(rootView, R.id.status_board_desc);
        if (statusBoardDesc == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.status_board_desc)));
        }
        Button btnSafe = ViewBindings.findChildViewById(rootView, R.id.btn_safe);
        if (btnSafe == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_safe)));
        }
        return new FragmentStatusDistressWalkBinding((View) rootView, statusBoardDesc, btnSafe);
    }
}
