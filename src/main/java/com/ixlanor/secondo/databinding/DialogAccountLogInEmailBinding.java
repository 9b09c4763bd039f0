/*
 * Holds the views of the e-mail log-in dialog, looked up once after inflation. It reuses the same
 * field bindings as the sign-up dialog, so both dialogs reach the e-mail and password through the
 * same nested field names.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlanor.secondo.R;

/** Views of the dialog_account_log_in_email layout, the e-mail log-in dialog. */
public final class DialogAccountLogInEmailBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LayoutEmailFieldBinding layoutEmail;
    public final LayoutPasswordFieldBinding layoutPassword;
    public final TextView tvResetPassword;
    public final ProgressBar progressBar;
    public final Button btnLogIn;

    private DialogAccountLogInEmailBinding(LinearLayout rootView, LayoutEmailFieldBinding layoutEmail, LayoutPasswordFieldBinding layoutPassword, TextView tvResetPassword, ProgressBar progressBar, Button btnLogIn) {
        this.rootView = rootView;
        this.layoutEmail = layoutEmail;
        this.layoutPassword = layoutPassword;
        this.tvResetPassword = tvResetPassword;
        this.progressBar = progressBar;
        this.btnLogIn = btnLogIn;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static DialogAccountLogInEmailBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the view is created detached and the XML root's layout params are
        // dropped; the caller attaches getRoot().
        View root = inflater.inflate(R.layout.dialog_account_log_in_email, null, false);
        // The included field views are found with findViewById, which can also match the root, and
        // then bound; the other views are searched among the root's descendants, and an id that is
        // not found leaves its field null.
        return new DialogAccountLogInEmailBinding((LinearLayout) root,
            LayoutEmailFieldBinding.bind(root.findViewById(R.id.layout_email)),
            LayoutPasswordFieldBinding.bind(root.findViewById(R.id.layout_password)),
            ViewBindings.findChildViewById(root, R.id.tv_reset_password),
            ViewBindings.findChildViewById(root, R.id.progress_bar),
            ViewBindings.findChildViewById(root, R.id.btn_log_in));
    }
}
