/*
 * Wraps the included password field: the TextInputLayout root and the edit text that holds the
 * password, as the account dialogs use it.
 */
package com.ixlanor.secondo.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.ixlanor.secondo.R;

/** Views of the layout_password_field layout, the password field that the account dialogs include. */
public final class LayoutPasswordFieldBinding implements ViewBinding {
    private final TextInputLayout rootView;
    public final EditText etPassword;

    private LayoutPasswordFieldBinding(TextInputLayout rootView, EditText etPassword) {
        this.rootView = rootView;
        this.etPassword = etPassword;
    }

    @Override
    public TextInputLayout getRoot() {
        return this.rootView;
    }

    public static LayoutPasswordFieldBinding bind(View root) {
        // The cast needs the included view itself, not its parent; findViewById then finds
        // et_password within this copy of the field only.
        return new LayoutPasswordFieldBinding((TextInputLayout) root, root.findViewById(R.id.et_password));
    }
}
