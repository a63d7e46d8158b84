// Stand-in for the support AlertDialog and its Builder: hands on to the framework AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Unlike the support AlertDialog, this is not a Dialog subclass. It only passes show, isShowing
 * and dismiss on to the framework dialog.
 */
public class AlertDialog {
    private final android.app.AlertDialog dialog;

    AlertDialog(android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() { dialog.show(); }

    public boolean isShowing() { return dialog.isShowing(); }

    public void dismiss() { dialog.dismiss(); }

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setTitle(CharSequence title) { builder.setTitle(title); return this; }

        public Builder setTitle(int title) { builder.setTitle(title); return this; }

        public Builder setMessage(CharSequence message) { builder.setMessage(message); return this; }

        public Builder setIcon(int icon) { builder.setIcon(icon); return this; }

        public Builder setCancelable(boolean cancelable) { builder.setCancelable(cancelable); return this; }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) { builder.setPositiveButton(text, listener); return this; }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) { builder.setNegativeButton(text, listener); return this; }

        public Builder setView(View view) { builder.setView(view); return this; }

        public AlertDialog create() { return new AlertDialog(builder.create()); }
    }
}
