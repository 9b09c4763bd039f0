/*
 * Wraps the included e-mail field, whose root is a TextInputLayout holding the edit text.
 */
package com.ixlanor.secondo.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.ixlanor.secondo.R;

/** Views of the layout_email_field layout, the e-mail field that the account dialogs include. */
public final class LayoutEmailFieldBinding implements ViewBinding {
    private final TextInputLayout rootView;
    public final EditText editText;

    private LayoutEmailFieldBinding(TextInputLayout rootView, EditText editText) {
        this.rootView = rootView;
        this.editText = editText;
    }

    @Override
    public TextInputLayout getRoot() {
        return this.rootView;
    }

    public static LayoutEmailFieldBinding bind(View root) {
        // root must be the TextInputLayout itself for the cast; findViewById searches it and its
        // descendants, so the edit text found is the one of this copy.
        return new LayoutEmailFieldBinding((TextInputLayout) root, root.findViewById(R.id.edit_text));
    }
}
