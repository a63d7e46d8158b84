// Stand-in for the support AlertDialog and its Builder, under the short method names the code calls;
// hands on to the framework AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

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

        /** setTitle */
        public Builder a(CharSequence title) { builder.setTitle(title); return this; }

        public Builder a(int title) { builder.setTitle(title); return this; }

        /** setMessage */
        public Builder b(CharSequence message) { builder.setMessage(message); return this; }

        /** setIcon */
        public Builder c(int icon) { builder.setIcon(icon); return this; }

        /** setCancelable */
        public Builder a(boolean cancelable) { builder.setCancelable(cancelable); return this; }

        /** setPositiveButton */
        public Builder a(int text, DialogInterface.OnClickListener listener) { builder.setPositiveButton(text, listener); return this; }

        /** setNegativeButton */
        public Builder b(int text, DialogInterface.OnClickListener listener) { builder.setNegativeButton(text, listener); return this; }

        /** setView */
        public Builder b(View view) { builder.setView(view); return this; }

        /** create */
        public AlertDialog b() { return new AlertDialog(builder.create()); }
    }
}
