/*
 * Holds the views of the gender dialog: one number picker and two buttons, looked up once after
 * inflation. The binding sets nothing on the picker, so its choices and current value come from
 * the code that uses it.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlanor.secondo.R;

/**
 * Views of the profile_gender_dialog_fragment layout: the gender picker and two buttons.
 */
public final class ProfileGenderDialogFragmentBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final NumberPicker genderPicker;
    public final Button buttonConfirm;
    public final Button buttonNotSay;

    private ProfileGenderDialogFragmentBinding(LinearLayout rootView, NumberPicker genderPicker, Button buttonConfirm, Button buttonNotSay) {
        this.rootView = rootView;
        this.genderPicker = genderPicker;
        this.buttonConfirm = buttonConfirm;
        this.buttonNotSay = buttonNotSay;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ProfileGenderDialogFragmentBinding inflate(LayoutInflater inflater) {
        // Detached inflation: no parent means the XML root's layout params are dropped and the
        // caller places getRoot().
        View root = inflater.inflate(R.layout.profile_gender_dialog_fragment, null, false);
        // The cast and lookups assume a LinearLayout root with these ids below it; a missing id
        // gives a null field.
        return new ProfileGenderDialogFragmentBinding((LinearLayout) root,
            ViewBindings.findChildViewById(root, R.id.gender_picker),
            ViewBindings.findChildViewById(root, R.id.button_confirm),
            ViewBindings.findChildViewById(root, R.id.button_not_say));
    }
}
