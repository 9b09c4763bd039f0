/*
 * Holds the views of the date-of-birth dialog: three number pickers for day, month and year and
 * two buttons. The binding sets no picker ranges or values; those are left to the code that uses
 * it.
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
 * Views of the profile_date_of_birth_dialog_fragment layout: day, month and year pickers and two buttons.
 */
public final class ProfileDateOfBirthDialogFragmentBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final NumberPicker dayPicker;
    public final NumberPicker monthPicker;
    public final NumberPicker yearPicker;
    public final Button buttonConfirm;
    public final Button buttonNotSay;

    private ProfileDateOfBirthDialogFragmentBinding(LinearLayout rootView, NumberPicker dayPicker, NumberPicker monthPicker, NumberPicker yearPicker,
                                                    Button buttonConfirm, Button buttonNotSay) {
        this.rootView = rootView;
        this.dayPicker = dayPicker;
        this.monthPicker = monthPicker;
        this.yearPicker = yearPicker;
        this.buttonConfirm = buttonConfirm;
        this.buttonNotSay = buttonNotSay;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ProfileDateOfBirthDialogFragmentBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the view stays detached and the XML root's layout params are
        // not applied; the dialog adds getRoot().
        View root = inflater.inflate(R.layout.profile_date_of_birth_dialog_fragment, null, false);
        // The root must be a LinearLayout for the cast; each picker and button is looked up below
        // it by id, and a missing id leaves its field null.
        return new ProfileDateOfBirthDialogFragmentBinding((LinearLayout) root,
            ViewBindings.findChildViewById(root, R.id.day_picker),
            ViewBindings.findChildViewById(root, R.id.month_picker),
            ViewBindings.findChildViewById(root, R.id.year_picker),
            ViewBindings.findChildViewById(root, R.id.button_confirm),
            ViewBindings.findChildViewById(root, R.id.button_not_say));
    }
}
