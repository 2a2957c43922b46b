/*
 * Uses the framework DialogFragment and AlertDialog, with getActivity as its context. The rated
 * flag in the default shared preferences is its only persisted state: rate sets it, resetState
 * removes it, and onStart reads it to drop an unforced dialog. Each button, and cancelling,
 * reports an outcome to analytics, and the view is reported once for each fresh creation.
 */
package ru.pelraro.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;

/**
 * Asks the user to rate the app. Rate opens the app's page in the store app (market://details)
 * and keeps the answer in the default preferences until resetState clears it after an upgrade;
 * Later just closes. A dialog that is not forced closes at once when the app was rated already.
 */
public class RateTheAppDialog extends DialogFragment {

    private static final String PREF_RATED = "rate_the_app_rated";
    private static final String ARG_FORCED = "forced";

    public static RateTheAppDialog newInstance(boolean forced) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_FORCED, forced);
        RateTheAppDialog dialog = new RateTheAppDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public static void resetState(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PREF_RATED).apply();
    }

    private static boolean isRated(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_RATED, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the fragment was recreated, so its view was already counted.
        if (savedInstanceState == null) {
            MailAppDependencies.analytics(getActivity()).rateAppView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked in onStart, so a dialog restored after the app was rated elsewhere also closes.
        // A forced dialog shows whatever the flag says.
        if (!getArguments().getBoolean(ARG_FORCED) && isRated(getActivity())) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.prefs_rate_app_title)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_app_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rate();
                    }
                })
                .setNegativeButton(R.string.rate_app_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Later only reports its outcome. The flag stays unset, so the next
                        // unforced dialog shows again.
                        MailAppDependencies.analytics(getActivity()).rateAppResult("later");
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back presses and outside taps are reported as "cancel", separately from "later".
        MailAppDependencies.analytics(getActivity()).rateAppResult("cancel");
    }

    private void rate() {
        Context context = getActivity();
        MailAppDependencies.analytics(context).rateAppResult("rate");
        // The flag is written before the store is opened, so it stays set even when no store app
        // can be found.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_RATED, true).apply();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app on the device: nothing to open.
        }
    }
}
