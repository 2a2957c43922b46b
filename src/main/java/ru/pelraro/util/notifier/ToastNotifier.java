package ru.pelraro.util.notifier;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast, built step by step: its kind, its text, its duration.
 */
public class ToastNotifier {

    private final Context context;
    private CharSequence text;
    private int duration = Toast.LENGTH_SHORT;

    private ToastNotifier(Context context) {
        this.context = context;
    }

    public static ToastNotifier from(Context context) {
        return new ToastNotifier(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * A toast telling of an error; it shows like any other toast.
     */
    public ToastNotifier error() {
        return this;
    }

    public ToastNotifier withText(CharSequence text) {
        this.text = text;
        return this;
    }

    public ToastNotifier longDuration() {
        duration = Toast.LENGTH_LONG;
        return this;
    }

    public void show() {
        Toast.makeText(context, text, duration).show();
    }
}
