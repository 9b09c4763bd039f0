/*
 * Holds the cancel-request button of a distress screen shown while waiting for a response. inflate
 * builds the layout detached, adds it to the parent only when asked, and passes it to bind, which
 * throws naming the missing id instead of returning a binding without the button.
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

public final class FragmentStatusDistressWaitingForResponseBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final Button btnCancelRequest;

    private FragmentStatusDistressWaitingForResponseBinding(FrameLayout rootView, Button btnCancelRequest) {
        this.rootView = rootView;
        this.btnCancelRequest = btnCancelRequest;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static FragmentStatusDistressWaitingForResponseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false and adding afterwards keeps root as the layout's root; with true, inflate
        // would return the parent and bind would search and cast the wrong view.
        View root = inflater.inflate(R.layout.fragment_status_distress_waiting_for_response, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentStatusDistressWaitingForResponseBinding bind(View rootView) {
        Button btnCancelRequest = ViewBindings.findChildViewById(rootView, R.id.btn_cancel_request);
        if (btnCancelRequest == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_cancel_request)));
        }
        return new FragmentStatusDistressWaitingForResponseBinding((FrameLayout) rootView, btnCancelRequest);
    }
}
