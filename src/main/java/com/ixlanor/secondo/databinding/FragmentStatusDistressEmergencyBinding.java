/*
 * Holds the single button of a distress emergency screen whose root is a FrameLayout. inflate
 * creates the layout detached and hands its root to bind, which throws with the button's resource
 * name when btn_safe is absent, so a returned binding always has the button.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlanor.secondo.R;

public final class FragmentStatusDistressEmergencyBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final Button btnSafe;

    private FragmentStatusDistressEmergencyBinding(FrameLayout rootView, Button btnSafe) {
        this.rootView = rootView;
        this.btnSafe = btnSafe;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static FragmentStatusDistressEmergencyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false here and the root is added by hand, so root is the layout's own view,
        // not the parent, as bind's cast needs.
        View root = inflater.inflate(R.layout.fragment_status_distress_emergency, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentStatusDistressEmergencyBinding bind(View rootView) {
        Button btnSafe = ViewBindings.findChildViewById(rootView, R.id.btn_safe);
        if (btnSafe == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_safe)));
        }
        return new FragmentStatusDistressEmergencyBinding((FrameLayout) rootView, btnSafe);
    }
}
