/*
 * A feedback screen built on the new-letter screen. It hides the recipient, copy and subject rows
 * and fills the body with a generated report about the device, app, accounts and network.
 * createView starts DebugInfoTask, which fetches the advertising id off the main thread and then
 * passes the built report to showDebugInfo. On send, an unchecked checkbox leads straight to the
 * parent's send. A checked one routes through CollectDebugInfoEvent, which shows a progress dialog
 * and sends only after the file is ready. Once debugInfoFile is set, getAttachmentsEditor adds it,
 * and fillSendParams fixes the recipient and builds a composite subject.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.my.mail.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.TimeZone;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.server.AdvertisingInfo;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.FragmentDetachEvent;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.SingleDetach;
import ru.pelraro.mailbox.cmd.DebugInfoCommand;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.AsyncTaskDetachable;
import ru.pelraro.ui.dialogs.CreateMailboxCancelDialog;
import ru.pelraro.ui.dialogs.DebugInfoProgressDialog;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;
import ru.pelraro.ui.fragments.utils.ActionDispatcher;
import ru.pelraro.utils.PlayServicesStatus;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "FeedbackFragment", logLevel = Level.D)
public class FeedbackFragment extends NewMailFragment {

    /**
     * The generated report last produced. It is kept even when a restored body is left in the
     * editor, because validateBody hands it to FeedbackBodyValidator. It stays null until
     * DebugInfoTask completes.
     */
    private String debugInfoText;

    /**
     * The collected debug file, or null when the checkbox was unchecked or collection has not
     * finished. While it is non-null, getAttachmentsEditor adds it to the letter.
     */
    private File debugInfoFile;

    private CheckBox attachDebugCheckBox;
    private EditText bodyEditText;
    /**
     * True when the view was rebuilt from saved state, so showDebugInfo leaves the restored body
     * text alone.
     */
    private boolean bodyRestored;

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    /**
     * Stores the file (null means no debug attachment) before calling the parent's send, so that
     * anything read through getAttachmentsEditor during that send already sees it.
     */
    private void onDebugInfoReady(File file) {
        debugInfoFile = file;
        super.sendMessage();
    }

    /**
     * Reads the advertising id off the main thread, then builds the generated body on the main
     * thread and puts it in the editor, only while the fragment is still attached.
     */
    private static class DebugInfoTask extends AsyncTaskDetachable<Void, Void, String, FeedbackFragment> {

        private static final long serialVersionUID = -5146259292804308219L;

        /**
         * Set in onPreExecute on the main thread. It holds the application context so that
         * doInBackground never touches the fragment.
         */
        private transient Context appContext;

        public DebugInfoTask(FeedbackFragment fragment) {
            super(fragment);
        }

        @Override
        public void onDetach() {
            super.onDetach();
            // cancel(false) only marks the task cancelled; it does not interrupt a lookup already
            // running in the background.
            cancel(false);
        }

        @Override
        protected void onPreExecute() {
            FeedbackFragment fragment = getFragment();
            // Registering lets the fragment's access processor detach this task, which reaches
            // onDetach above and cancels it.
            fragment.getAccessProcessor().registerDetachable(this, new SingleDetach.True());
            appContext = fragment.requireContext().getApplicationContext();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The only step that runs off the main thread; its result goes on to onComplete.
            return AdvertisingInfo.getAdvertisingId(appContext);
        }

        @Override
        protected void onComplete(FeedbackFragment fragment, String result) {
            // Runs with the attached fragment, because building the report needs its resources and
            // its activity.
            fragment.showDebugInfo(fragment.buildFeedbackBody(result));
        }
    }

    private List<MailboxProfile> getAccounts() {
        return dataManager.getProfiles();
    }

    /**
     * The manufacturer prefix is dropped when the model already starts with it (case-sensitive).
     * For example, manufacturer "Acme" with model "Acme X1" gives "Acme X1", and with model "X1"
     * it also gives "Acme X1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    /**
     * Every section ends in "\n". getActivity() and getContext() are dereferenced here, so this
     * must run while the fragment is attached, which onComplete ensures.
     */
    private String buildFeedbackBody(String advertisingId) {
        String design = getString(R.string.leeloo_design);
        String feedback = "=====\n" + getString(R.string.feedback_please_text) + "=====" + "\n";
        String version = getString(R.string.feedback_os)
                + Build.VERSION.RELEASE + ", " + Build.DISPLAY + "\n";
        String googleVersionString = getString(R.string.google_play_services) + ": " +
                PlayServicesStatus.getStatus(getContext()) + "\n";
        String deviceName = getString(R.string.feedback_device) + getDeviceName() + "\n";
        String mailName = getString(R.string.feedback_app)
                + getActivity().getResources().getString(R.string.app_version) + ", " + "google" + "\n";
        String designName = getString(R.string.feedback_design) + design + "\n";
        String logins = getString(R.string.feedback_user) + getUserLogins() + "\n";
        String countAccounts = getString(R.string.feedback_accounts_count) + dataManager.getProfiles().size() + "\n";
        String connectionType = getString(R.string.feedback_net_status) +
                getNetworkType(getActivity().getApplicationContext()) + "\n";
        String language = getString(R.string.feedback_language);
        String country = getString(R.string.feedback_country);
        try {
            // getISO3Language and getISO3Country throw MissingResourceException when no
            // three-letter code exists, and the catch falls back to the locale's toString. If only
            // the country lookup throws, the language line already holds its ISO3 code and also
            // gets the locale string appended.
            language += getResources().getConfiguration().locale.getISO3Language() + "\n";
            country += getResources().getConfiguration().locale.getISO3Country() + "\n";
        } catch (MissingResourceException e) {
            language += getResources().getConfiguration().locale + "\n";
            country += getResources().getConfiguration().locale + "\n";
        }
        // Gives the zone's short standard-time name (daylight flag false) followed by its id.
        String timeZone = getString(R.string.time_zone) +
                TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT) + " " + TimeZone.getDefault().getID() +
                "\n";
        String advertising = getString(R.string.feedback_advertising_id) + ": " +
                advertisingId + "\n";
        // The three leading newlines leave blank lines above the report for the user's own text.
        // isEmptyDraft relies on this exact prefix.
        return "\n\n\n" +
                feedback +
                version +
                googleVersionString +
                deviceName +
                mailName +
                designName +
                logins +
                countAccounts +
                connectionType +
                language +
                country +
                timeZone +
                advertising;
    }

    /**
     * Wi-Fi and other connected types map to string resources. Mobile returns the platform subtype
     * name as-is, for example "LTE". A null active network, or one that is neither connected nor
     * connecting, gives the no-connection label.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return context.getString(R.string.feedback_wifi_connection);
            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return netInfo.getSubtypeName();
            } else {
                return context.getString(R.string.feedback_unknown_connection);
            }
        }
        return context.getString(R.string.feedback_no_connection);
    }

    /**
     * A non-empty value under the override preference key wins. A missing or empty value falls
     * back to the feedback_email resource.
     */
    private String getFeedbackRecipient() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String result = sp.getString("preference_feedback_account_override", "");
        if (TextUtils.isEmpty(result)) {
            result = getString(R.string.feedback_email);
        }
        return result;
    }

    /**
     * Fields are joined with "|": OS release, model, app name with version and distribution label,
     * and finally the subject field's text, which createView hides.
     */
    private String getSubject() {
        FragmentActivity activity = getActivity();
        return "App" + "|" + "Android" + " " + Build.VERSION.RELEASE + "|" +
                Build.MODEL + "|" + activity.getResources().getString(R.string.about_dialog_app_name) +
                " " + activity.getResources().getString(R.string.app_version) +
                ", " + "google" + "|" + subjectField.getText().toString();
    }

    /**
     * Shown on the action bar only when there is room.
     */
    private void addAttachMenuItem(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, R.id.action_add_attach, Menu.NONE, R.string.action_attach_add);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setIcon(IconProvider.getInstance().getAttachIcon());
    }

    /**
     * Logins are joined with ", ". Two profiles "a" and "b" give "a, b", and no profiles give "".
     */
    private String getUserLogins() {
        StringBuilder builder = new StringBuilder();
        List<MailboxProfile> profiles = getAccounts();
        for (MailboxProfile loginItem : profiles) {
            builder.append(loginItem.getLogin());
            builder.append(", ");
        }
        return trimTrailingSeparator(builder).toString();
    }

    /**
     * Cuts from the last ", " to the end. For "a, b, ", lastIndexOf returns 4, so replace(4, 6,
     * "") leaves "a, b". A builder without the separator comes back unchanged.
     */
    private static StringBuilder trimTrailingSeparator(StringBuilder builder) {
        int index = builder.lastIndexOf(", ");
        if (index < 0) {
            return builder;
        }
        return builder.replace(index, builder.length(), "");
    }

    /**
     * debugInfoText is always updated, but the editor is written only on a fresh view, so text
     * restored after recreation survives.
     */
    private void showDebugInfo(String line) {
        debugInfoText = line;
        if (!bodyRestored) {
            bodyEditText.setText(line);
        }
    }

    // Counts as empty while nothing is attached, the body still starts with the generated info and no subject is set.
    @Override
    public boolean isEmptyDraft() {
        return !getAttachmentsEditor().hasAttachments() &&
                bodyField.getText().toString().startsWith("\n\n\n") &&
                subjectField.getText().toString().length() == 0;
    }

    @Override
    protected void fillSendParams(SendMessagePersistParamsImpl impl) {
        impl.setTo(getFeedbackRecipient());
        impl.setSubject(getSubject());
        impl.setMessageBodyPlain(getPlainBody());
        impl.setCc("");
        impl.setBcc("");
        impl.setLogin(getLogin());
        impl.saveAttachmentsEditorState(getAttachmentsEditor().getState(), 100);
        impl.setSendMessageType(getSendMessageType());
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the full letter layout. Everything below only hides rows or fetches
        // views from it, so it must come first.
        View view = super.createView(inflater, container, savedInstanceState);
        final View to = view.findViewById(R.id.to);
        to.setVisibility(View.GONE);
        view.findViewById(R.id.copy).setVisibility(View.GONE);
        view.findViewById(R.id.blind_copy).setVisibility(View.GONE);
        view.findViewById(R.id.copy_blind_copy).setVisibility(View.GONE);
        view.findViewById(R.id.gray_line_divider_1).setVisibility(View.GONE);
        view.findViewById(R.id.gray_line_divider3).setVisibility(View.GONE);
        view.findViewById(R.id.gray_line_divider_4).setVisibility(View.GONE);
        view.findViewById(R.id.gray_line_divider_5).setVisibility(View.GONE);
        view.findViewById(R.id.theme_layout).setVisibility(View.GONE);
        view.findViewById(R.id.subject).setVisibility(View.GONE);
        view.findViewById(R.id.subject_label).setVisibility(View.GONE);
        attachDebugCheckBox = (CheckBox) view.findViewById(R.id.checkbox_attach_debug_information);
        attachDebugCheckBox.setVisibility(View.VISIBLE);
        bodyEditText = (EditText) view.findViewById(R.id.mailbox_create_new_body);
        // Set before the task starts, so showDebugInfo already knows whether to keep the restored
        // text. A new DebugInfoTask runs on every view creation.
        bodyRestored = savedInstanceState != null;
        new DebugInfoTask(this).execute();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ADJUST_RESIZE makes the window shrink for the soft keyboard instead of being covered by
        // it.
        super.onCreate(savedInstanceState);
        final FragmentActivity activity = getActivity();
        activity.getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Added before the parent adds its items, so the attach action is inserted first.
        addAttachMenuItem(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles only the attach item; every other id goes to the parent.
        if (item.getItemId() == R.id.action_add_attach) {
            openFilePicker();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected AttachmentsEditor getAttachmentsEditor() {
        // Once a debug file exists, each call builds a new AttachmentsEditor from the parent's one
        // and adds the file to that new editor. The isAdded guard stops requireContext from
        // throwing IllegalStateException after detach.
        AttachmentsEditor out = super.getAttachmentsEditor();
        // Read into a local once, so the null check and addFile use the same value.
        File debugInfoFile = this.debugInfoFile;
        if (debugInfoFile != null) {
            out = new AttachmentsEditor(out);
            // The copy tells no listener: the letter screen's listener reads this method again,
            // which would wrap and add the file anew without end.
            out.setListener(null);
            if (isAdded()) {
                out.addFile(debugInfoFile, requireContext().getContentResolver());
            }
        }
        return out;
    }

    @Override
    public void showSaveDraftDialog() {
        final FragmentActivity activity = getActivity();
        ActionDispatcher.create(activity).setAction(new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = getFragmentManager();
                CreateMailboxCancelDialog cancelDialog = new CreateMailboxCancelDialog();
                cancelDialog.show(fm, "feedback_closing_dialog");
            }
        }).execute();
    }

    /**
     * Starts debug-info collection through the access processor. The FileResultListener returned
     * by getCallHandler stores the file and sends on success. On error it only closes the progress
     * dialog, so nothing is sent.
     */
    public static class CollectDebugInfoEvent
            extends FragmentAccessEvent<FeedbackFragment,MailContentManager.FileResultListener> {

        private static final long serialVersionUID = -5773375673802394317L;

        protected CollectDebugInfoEvent(FeedbackFragment fragment) {
            super(fragment);
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            // Both calls throw AccessibilityException when the data manager or the owning fragment
            // is gone, so the dialog is shown only after loading has started.
            DebugInfoCommand command = getDataManagerOrThrow().loadAttachFiles(this);
            FeedbackFragment fragment = getOwnerOrThrow();

            fragment.showCollectingDialog(command);
        }

        @Override
        protected MailContentManager.FileResultListener getCallHandler(final FeedbackFragment fragment) {
            return new MailContentManager.FileResultListener() {
                @Override
                public void onFileReady(File out) {
                    // Stores the file and triggers the parent's send before the dialog closes.
                    fragment.onDebugInfoReady(out);
                    fragment.dismissCollectingDialog();
                }

                @Override
                public void onError() {
                    fragment.dismissCollectingDialog();
                }
            };
        }
    }

    @Override
    protected void sendMessage() {
        // The checkbox is null until createView runs; in that case the letter is sent without a
        // debug file.
        if (attachDebugCheckBox != null && attachDebugCheckBox.isChecked()) {
            getAccessProcessor().process(new CollectDebugInfoEvent(this));
        } else {
            onDebugInfoReady(null);
        }

        // Logged on every call, including when collection is started but later fails and nothing
        // is sent.
        MailAppDependencies.analytics(getContext()).feedbackActionSend();
    }

    @Override
    protected void onMessageSent(FragmentDetachEvent event) {
        super.onMessageSent(event);
        // The debug file stays: the letter waits in the outbox and the send service reads the file
        // later (the next collection writes over it).
    }

    private void deleteDebugFile() {
        File debugFile = debugInfoFile;
        if (debugFile != null) {
            dataManager.deleteFile(debugFile);
        }
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after state was saved. The tag is how
     * dismissCollectingDialog finds it again.
     */
    void showCollectingDialog(DebugInfoCommand command) {
        DebugInfoProgressDialog dialog = DebugInfoProgressDialog.newInstance(getActivity());
        dialog.setTask(command);
        dialog.setTargetFragment(this, RequestCode.COLLECT_DEBUG_INFO.id());
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(dialog, "collecting_debug_info");
        transaction.commitAllowingStateLoss();
    }

    void dismissCollectingDialog() {
        // A lookup by tag; nothing happens when the dialog is no longer present.
        Fragment fragment =
                getFragmentManager().findFragmentByTag("collecting_debug_info");
        if (fragment != null) {
            ((DebugInfoProgressDialog) fragment).dismissAllowingStateLoss();
        }
    }

    private UserDataValidator.Result validateBody() {
        // The validator receives the generated report alongside the current body text.
        FeedbackBodyValidator validator = new FeedbackBodyValidator(debugInfoText);
        return validator.getValidationResult(bodyField.getText().toString());
    }

    @Override
    protected List<UserDataValidator.Result> validateInputForSend() {
        List<UserDataValidator.Result> out = new ArrayList<>();
        out.add(validateBody());

        return out;
    }
}
