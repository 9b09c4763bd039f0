/*
 * Holds the four buttons of the log-in choice dialog, looked up once after the layout is inflated
 * so callers can set their click listeners through the fields.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlanor.secondo.R;

/** Views of the dialog_account_log_in layout, the log-in choice dialog. */
public final class DialogAccountLogInBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button btnLoginGoogle;
    public final Button btnLoginApple;
    public final Button btnLoginEmail;
    public final Button btnCancel;

    private DialogAccountLogInBinding(LinearLayout rootView, Button btnLoginGoogle, Button btnLoginApple, Button btnLoginEmail, Button btnCancel) {
        this.rootView = rootView;
        this.btnLoginGoogle = btnLoginGoogle;
        this.btnLoginApple = btnLoginApple;
        this.btnLoginEmail = btnLoginEmail;
        this.btnCancel = btnCancel;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static DialogAccountLogInBinding inflate(LayoutInflater inflater) {
        // Inflated detached from any parent; the caller shows getRoot() in its own dialog.
        View root = inflater.inflate(R.layout.dialog_account_log_in, null, false);
        // The cast requires the layout's root to be a LinearLayout; each button is searched among
        // the root's descendants by its id, and an id that is not found leaves its field null
        // here.
        return new DialogAccountLogInBinding((LinearLayout) root,
            ViewBindings.findChildViewById(root, R.id.btn_login_google),
            ViewBindings.findChildViewById(root, R.id.btn_login_apple),
            ViewBindings.findChildViewById(root, R.id.btn_login_email),
            ViewBindings.findChildViewById(root, R.id.btn_cancel));
    }
}
