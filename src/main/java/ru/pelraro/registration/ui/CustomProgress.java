package ru.pelraro.registration.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ru.pelraro.auth.request.ProgressStep;
import ru.pelraro.mailbox.cmd.ProgressObserver;

/**
 * The sign-in's progress dialog: a spinner and a text, which the sign-in's steps replace as they
 * run. Back cancels it (its cancel listener hears that).
 */
public class CustomProgress extends Dialog {

    private final TextView textView;

    public CustomProgress(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        content.addView(textView);
        setContentView(content);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Shows each step's text in the dialog.
     */
    public static class Listener implements ProgressObserver<ProgressStep> {

        private final CustomProgress progress;

        public Listener(CustomProgress progress) {
            this.progress = progress;
        }

        @Override
        public void updateProgress(ProgressStep step) {
            progress.getTextView().setText(step.getStrRes());
        }
    }
}
