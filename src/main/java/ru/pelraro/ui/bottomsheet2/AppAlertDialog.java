/*
 * The nested Builder forwards each setter to an AppCompat builder and returns itself so calls can
 * be chained. Builder.create builds the AlertDialog and wraps it in a holder. The holder then
 * passes show, dismiss, listeners and view lookups straight to that one dialog. getDialog and
 * create return the same instance, so showing it through a DialogFragment and through show acts on
 * a single dialog.
 */
package ru.pelraro.ui.bottomsheet2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert: an AppCompat AlertDialog that callers reach through this holder, built by its
 * Builder.
 */
public class AppAlertDialog {

    /**
     * Set at build time, and every method of the holder acts on this one dialog.
     */
    private final AlertDialog dialog;

    /**
     * Private, so holders come only from Builder.create.
     */
    private AppAlertDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * The dialog to hand to a DialogFragment or to show.
     */
    public Dialog create() {
        // Builds nothing. Repeated calls return the dialog that already exists.
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        dialog.setOnShowListener(listener);
    }

    /**
     * Null until the dialog has been shown.
     */
    public Button getButton(int whichButton) {
        return dialog.getButton(whichButton);
    }

    public ListView getListView() {
        return dialog.getListView();
    }

    public static class Builder {
        /**
         * Each Builder owns one AppCompat builder. All setters write into it, and this class keeps
         * no settings of its own.
         */
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        /**
         * themeResId goes to the AppCompat builder as the dialog's theme.
         */
        public Builder(Context context, int themeResId) {
            builder = new AlertDialog.Builder(context, themeResId);
        }

        public Context getContext() {
            return builder.getContext();
        }

        public Builder setTitle(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setCustomTitle(View customTitleView) {
            builder.setCustomTitle(customTitleView);
            return this;
        }

        public Builder setMessage(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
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

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setView(View view) {
            builder.setView(view);
            return this;
        }

        /**
         * The listener is told the position of the tapped adapter item.
         */
        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            builder.setAdapter(adapter, listener);
            return this;
        }

        /**
         * Each call builds a new AlertDialog from the current settings, so calling it twice gives
         * two separate holders.
         */
        public AppAlertDialog create() {
            return new AppAlertDialog(builder.create());
        }

        /**
         * build and _create are other names for create and give the same result.
         */
        public AppAlertDialog build() {
            return create();
        }

        public AppAlertDialog _create() {
            return create();
        }
    }
}
