// Stand-in for android.support.v7.app.AlertDialog (Android support library appcompat-v7, not
// served by any registry): its Builder hands everything on to the platform's AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

    private AlertDialog() {
    }

    public static class Builder {

        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setTitle(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setMessage(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /** Creates the dialog, shows it and returns it. */
        public android.app.AlertDialog show() {
            return builder.show();
        }
    }
}
