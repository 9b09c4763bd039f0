/*
 * Holds the views of the verification-code dialog, looked up once after inflation. One of them is
 * a ComposeView, a host into which the caller sets Compose content, so part of this dialog is
 * drawn by Compose inside the classic view tree.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlanor.secondo.R;

/** Views of the dialog_account_verify layout, the verification-code dialog. */
public final class DialogAccountVerifyBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView textCheckEmailDescription;
    public final ComposeView composeView;
    public final ProgressBar progressBar;
    public final Button btnContinue;

    private DialogAccountVerifyBinding(LinearLayout rootView, TextView textCheckEmailDescription, ComposeView composeView, ProgressBar progressBar, Button btnContinue) {
        this.rootView = rootView;
        this.textCheckEmailDescription = textCheckEmailDescription;
        this.composeView = composeView;
        this.progressBar = progressBar;
        this.btnContinue = btnContinue;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static DialogAccountVerifyBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and left detached; the caller puts getRoot() into the dialog.
        View root = inflater.inflate(R.layout.dialog_account_verify, null, false);
        // Casting the root means the layout must start with a LinearLayout; each child is looked
        // up below the root by id, and a missing one leaves its field null.
        return new DialogAccountVerifyBinding((LinearLayout) root,
            ViewBindings.findChildViewById(root, R.id.text_check_email_description),
            ViewBindings.findChildViewById(root, R.id.compose_view),
            ViewBindings.findChildViewById(root, R.id.progress_bar),
            ViewBindings.findChildViewById(root, R.id.btn_continue));
    }
}
