/*
 * Builds a non-cancellable alert whose message has two lines, each a clickable link when its URL
 * is given, and whose one button records the acceptance time. The URLs travel in the fragment
 * arguments, so they survive recreation. onCreateDialog reads them back and builds the spanned
 * text with appendLink, and it makes the links clickable only once the dialog is shown.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import android.preference.PreferenceManager;

import com.my.mail.R;

import ru.pelraro.ui.bottomsheet2.AppAlertDialog;

/**
 * The license agreement shown before the first sign-in: the terms of use and the privacy policy as
 * links, and the accept button, which stores when they were accepted (the date the data manager's
 * getLicenseAcceptedDate reads). It can't be cancelled: only accepting closes it.
 */
public class LicenseAgreementDialog extends BaseDialogFragment {

    private static final String EXTRA_LICENSE_URL = "extra_license_url";
    private static final String EXTRA_PRIVACY_URL = "extra_privacy_url";
    private static final String KEY_ACCEPTANCE_DATE = "privacy_policy_acceptance_date";

    public static LicenseAgreementDialog newInstance(String licenseUrl, String privacyUrl) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_LICENSE_URL, licenseUrl);
        arguments.putString(EXTRA_PRIVACY_URL, privacyUrl);
        LicenseAgreementDialog dialog = new LicenseAgreementDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both the fragment and the builder are made non-cancellable, so back presses and outside
        // taps leave it open.
        setCancelable(false);
        SpannableStringBuilder message = new SpannableStringBuilder();
        appendLink(message, getString(R.string.license_terms), requireArguments().getString(EXTRA_LICENSE_URL));
        // The newline puts the privacy policy link on its own line after the terms link.
        message.append('\n');
        appendLink(message, getString(R.string.license_privacy_policy), requireArguments().getString(EXTRA_PRIVACY_URL));
        AppAlertDialog.Builder builder = new AppAlertDialog.Builder(requireActivity());
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.license_accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stores milliseconds since the epoch. apply writes asynchronously, so a read made
                // right after the click may not see the value yet.
                PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                        .putLong(KEY_ACCEPTANCE_DATE, System.currentTimeMillis()).apply();
            }
        });
        final AppAlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The message view only exists once the dialog is shown. If it is null, the spans
                // stay as plain, unclickable text.
                TextView messageView = alertDialog.getDialog().findViewById(android.R.id.message);
                if (messageView != null) {
                    messageView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
        return alertDialog.create();
    }

    private static void appendLink(SpannableStringBuilder text, String label, String url) {
        int start = text.length();
        text.append(label);
        // A null URL leaves the label as plain text with no span.
        if (url != null) {
            // EXCLUSIVE_EXCLUSIVE keeps text appended later, such as the newline, outside the
            // link.
            text.setSpan(new URLSpan(url), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
