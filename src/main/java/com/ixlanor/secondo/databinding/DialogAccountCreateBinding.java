/*
 * Holds the views of the account-creation dialog layout: a root LinearLayout, a description text
 * and four buttons. inflate builds the layout and finds each view by its id, and getRoot hands the
 * root to whoever shows the dialog.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlanor.secondo.R;

/** Views of the dialog_account_create layout, the sign-up choice dialog. */
public final class DialogAccountCreateBinding implements ViewBinding {
    /**
     * The inflated layout's root, returned by getRoot.
     */
    private final LinearLayout rootView;
    public final TextView tvDescription;
    public final Button btnLoginGoogle;
    public final Button btnLoginApple;
    public final Button btnCreateAccount;
    public final Button btnCancel;

    private DialogAccountCreateBinding(LinearLayout rootView, TextView tvDescription, Button btnLoginGoogle, Button btnLoginApple, Button btnCreateAccount, Button btnCancel) {
        this.rootView = rootView;
        this.tvDescription = tvDescription;
        this.btnLoginGoogle = btnLoginGoogle;
        this.btnLoginApple = btnLoginApple;
        this.btnCreateAccount = btnCreateAccount;
        this.btnCancel = btnCancel;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static DialogAccountCreateBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent and not attached, so the caller adds the root to a
        // dialog itself.
        View root = inflater.inflate(R.layout.dialog_account_create, null, false);
        // The root must be a LinearLayout or the cast throws; each view is found among the root's
        // descendants by its id.
        return new DialogAccountCreateBinding((LinearLayout) root,
            ViewBindings.findChildViewById(root, R.id.tv_description),
            ViewBindings.findChildViewById(root, R.id.btn_login_google),
            ViewBindings.findChildViewById(root, R.id.btn_login_apple),
            ViewBindings.findChildViewById(root, R.id.btn_create_account),
            ViewBindings.findChildViewById(root, R.id.btn_cancel));
    }
}
