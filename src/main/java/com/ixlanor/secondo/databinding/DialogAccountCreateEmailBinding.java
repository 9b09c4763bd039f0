/*
 * Holds the views of the e-mail sign-up dialog, looked up once right after inflation so callers
 * reach them through fields instead of repeated searches. The e-mail and password fields are
 * nested bindings, each built from the included view found by its id, so their inner edit texts
 * are reached in two steps.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlanor.secondo.R;

/** Views of the dialog_account_create_email layout, the e-mail sign-up dialog. */
public final class DialogAccountCreateEmailBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LayoutEmailFieldBinding layoutEmail;
    public final LayoutPasswordFieldBinding layoutPassword;
    public final ProgressBar progressBar;
    public final Button btnCreate;

    private DialogAccountCreateEmailBinding(LinearLayout rootView, LayoutEmailFieldBinding layoutEmail, LayoutPasswordFieldBinding layoutPassword, ProgressBar progressBar, Button btnCreate) {
        this.rootView = rootView;
        this.layoutEmail = layoutEmail;
        this.layoutPassword = layoutPassword;
        this.progressBar = progressBar;
        this.btnCreate = btnCreate;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static DialogAccountCreateEmailBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the XML root's layout params are not
        // applied and the caller places getRoot() itself.
        View root = inflater.inflate(R.layout.dialog_account_create_email, null, false);
        return new DialogAccountCreateEmailBinding((LinearLayout) root,
            LayoutEmailFieldBinding.bind(root.findViewById(R.id.layout_email)),
            LayoutPasswordFieldBinding.bind(root.findViewById(R.id.layout_password)),
            ViewBindings.findChildViewById(root, R.id.progress_bar),
            ViewBindings.findChildViewById(root, R.id.btn_create));
    }
}
