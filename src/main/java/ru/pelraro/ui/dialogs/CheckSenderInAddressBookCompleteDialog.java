/*
 * Runs a spam-marking flow that first checks whether any sender of the selected items is in the
 * address book. onPerformAction2 hands a CheckSenderEvent to the access processor. Its access()
 * starts the check through the EditorFactory, and progress comes back through ProgressHandler to
 * onProgressChanged, which shows a spinner. When the emails arrive, the listener from
 * getCallHandler closes the spinner and this dialog, then opens one of three follow-ups: an
 * address-book warning, a spam confirmation, or a direct MarkSpamOperation. The progressDialog
 * field is shared between showProgressDialog and dismissProgressDialog.
 */
package ru.pelraro.ui.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.my.mail.R;

import java.util.Collection;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.cmd.GetEmailsInAddressbookCmd;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ConditionChecker;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.EditorOperation;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.ProgressDetachable;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.EditOperationProvider;
import ru.pelraro.logic.content.impl.EditorFragmentOperation;
import ru.pelraro.logic.content.impl.MarkSpamOperation;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.OperationConfirmDialog;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "CheckSenderInAddressBookCompleteDialog")
public class CheckSenderInAddressBookCompleteDialog extends BaseActionDialog {

    private static final Log LOG = Log.getLog(CheckSenderInAddressBookCompleteDialog.class);
    /**
     * Set by showProgressDialog and cleared by dismissProgressDialog; onProgressChanged checks it,
     * so repeated NEED_SHOW_PROGRESS updates add only one spinner.
     */
    private TextProgressDialog progressDialog;
    /**
     * Argument key for the flag that allows the spam confirmation dialog; it must match the key
     * read in shouldShowRemoveDialog.
     */
    private static final String EXTRA_SHOW_REMOVE_DIALOG = "extra_show_remove_dialog";

    /**
     * Reads the factory stored by newInstanceWithRemoveOption, so the dialog must be created
     * through one of the static factory methods.
     */
    private EditorFactory getEditorFactory() {
        return (EditorFactory) getArguments().getSerializable("editor_factory");
    }

    private UndoPreparedListener getUndoPreparedListener() {
        return (UndoPreparedListener) getArguments().getSerializable("extra_undo_prepared_listener");
    }

    private UndoStringProvider getUndoStringProvider() {
        return (UndoStringProvider) getArguments().getSerializable("undo_messages_provider");
    }

    /**
     * Only NEED_SHOW_PROGRESS has any effect; every other progress value is ignored here, and
     * hiding the spinner is left to onEmailsLoaded.
     */
    private void onProgressChanged(GetEmailsInAddressbookCmd.ProgressData progress) {
        if (progress.equals(GetEmailsInAddressbookCmd.ProgressData.NEED_SHOW_PROGRESS)) {
            if (progressDialog == null) {
                showProgressDialog();
            }
        }
    }

    /**
     * Shorthand that always enables the confirmation dialog path (showRemoveDialog = true).
     */
    public static CheckSenderInAddressBookCompleteDialog newInstance(EditorFactory editorFactory, UndoStringProvider undoMessagesProvider, UndoPreparedListener callback) {
        return newInstanceWithRemoveOption(editorFactory, true, undoMessagesProvider, callback);
    }

    /**
     * Packs every dependency into the argument Bundle under the keys the private getters read
     * back, so all of them must be Serializable.
     */
    public static CheckSenderInAddressBookCompleteDialog newInstanceWithRemoveOption(EditorFactory editorFactory, boolean showRemoveDialog, UndoStringProvider undoMessagesProvider, UndoPreparedListener callback) {
        LOG.d("CheckSenderInAddressBookCompleteDialog()");
        CheckSenderInAddressBookCompleteDialog dialog = new CheckSenderInAddressBookCompleteDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("editor_factory", editorFactory);
        bundle.putSerializable("undo_messages_provider", undoMessagesProvider);
        bundle.putSerializable("extra_undo_prepared_listener", callback);
        bundle.putBoolean(EXTRA_SHOW_REMOVE_DIALOG, showRemoveDialog);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Bundle.getBoolean yields false when the key is absent, which disables the confirmation path.
     */
    private boolean shouldShowRemoveDialog() {
        return getArguments().getBoolean(EXTRA_SHOW_REMOVE_DIALOG);
    }

    /**
     * Looks the spinner up by its tag instead of trusting the field, so a spinner added earlier is
     * found even when the field no longer points to it; the field is reset only when one is found.
     */
    private void dismissProgressDialog() {
        LOG.d("dismissProgressDialog");
        TextProgressDialog progressDialog = (TextProgressDialog) getFragmentManager().findFragmentByTag("tag_selsec_emails_spinner");
        if (progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
            this.progressDialog = null;
        }
    }

    /**
     * The spinner targets this dialog's own target fragment with CANCEL_LOADING, so cancelling it
     * reports there. commitAllowingStateLoss avoids an exception if state was already saved.
     */
    private void showProgressDialog() {
        LOG.d("showProgressDialog");
        progressDialog = TextProgressDialog.newInstance((String) getResources().getText(R.string.loading_progress));
        progressDialog.setTargetFragment(getTargetFragment(), RequestCode.CANCEL_LOADING.id());
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(progressDialog, "tag_selsec_emails_spinner");
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onPerformAction2() {
        LOG.d("onPerformAction()");
        // Flags and undo helpers are read from the arguments now and copied into the event, which
        // keeps them in its own fields.
        getAccessProcessor().process(new CheckSenderEvent(this, shouldShowRemoveDialog(), getUndoStringProvider(), getUndoPreparedListener()));
    }

    /**
     * Serializable access event that carries the check, its progress reporting and the choice of
     * follow-up dialog; its listener type is StringsListener, which receives the found addresses.
     */
    private static class CheckSenderEvent extends FragmentAccessEvent<CheckSenderInAddressBookCompleteDialog, MailContentManager.StringsListener> {
        private static final long serialVersionUID = -3272148085021006818L;

        protected CheckSenderEvent(CheckSenderInAddressBookCompleteDialog owner, boolean showRemoveDialog, UndoStringProvider provider, UndoPreparedListener listener) {
            super(owner);
            // The progress handler is created once per event and re-pointed at a new owner through
            // onAttach and onDetach.
            mProgressHandler = new ProgressHandler(owner);
            mShowRemoveDialog = showRemoveDialog;
            this.mProvider = provider;
            this.mListener = listener;
        }

        private void showSpamInAddressBookDialog(Resources res, Collection<String> params1, FragmentManager params2, Fragment params3, EditorFactory params4) {
            final String message = res.getString(R.string.email_in_addressbook, TextUtils.join(ACCOUNT_SEPARATOR, params1));
            final BaseDialogFragment messageDialog = EmailInAddressbookDialog.newInstance(message, params4);
            // Confirmed, it answers as the spam confirmation does, so the target moves on alike.
            messageDialog.setTarget(params3, EntityAction.SPAM.getCode(params4.getEntity()));
            FragmentTransaction tran = params2.beginTransaction();
            tran.add(messageDialog, "MarkSpamComplete");
            tran.commitAllowingStateLoss();
        }

        /**
         * Title and message come from the current Configuration, and the dialog carries a
         * mark-spam operation from EditOperationProvider; it shares the "MarkSpamComplete" tag and
         * SPAM result code with the warning dialog.
         */
        private void showSpamConfirmDialog(final Context context, FragmentManager params1, Fragment params2, EditorFactory params3) {
            Configuration config = ConfigurationRepository.from(context).getConfiguration();
            final BaseDialogFragment messageDialog = OperationConfirmDialog.newInstance(new EditOperationProvider(params3).createMarkSpamOperation(),
                    config.getSpamTitle(),
                    config.getSpamMessage());
            messageDialog.setTarget(params2, EntityAction.SPAM.getCode(params3.getEntity()));
            FragmentTransaction tran = params1.beginTransaction();
            tran.add(messageDialog, "MarkSpamComplete");
            tran.commitAllowingStateLoss();
        }

        private void showMarkSpamDialog(FragmentManager params1, Fragment params2, EditorFactory params3) {
            // Unlike showSpamConfirmDialog, this path builds the MarkSpamOperation itself and
            // starts it at once, with no OperationConfirmDialog in between; the event's undo
            // provider and listener are passed through for undo.
            EditorFragmentOperation.Builder<MarkSpamOperation> builder = new MarkSpamOperation.Factory();
            builder.setFragmentManager(params1);
            builder.setTarget(params2, RequestCode.MARK_SPAM);
            builder.setEditorFactory(params3);
            builder.setUndoStringProvider(mProvider);
            builder.setUndoListener(mListener);
            // MARK_SPAM is used both for the target fragment's result and as the operation's
            // request code.
            builder.setRequestCode(RequestCode.MARK_SPAM);
            EditorOperation op = builder.build();
            op.start();
        }

        /**
         * Separator used when joining addresses for the warning message.
         */
        public static final String ACCOUNT_SEPARATOR = ", ";
        private final ProgressHandler mProgressHandler;
        private final boolean mShowRemoveDialog;
        private final UndoStringProvider mProvider;
        private final UndoPreparedListener mListener;

        /**
         * Folders from the factory are registered on the data manager before the check starts. The
         * event itself is passed as the access event, so results reach the listener from
         * getCallHandler, and mProgressHandler receives progress updates.
         */
        @Override
        public void access(AccessCallBackHolder accessCallBack) throws AccessibilityException {
            LOG.d("CheckSendersEvent access");
            CommonDataManager dataManager = getDataManagerOrThrow();
            CheckSenderInAddressBookCompleteDialog owner = getOwnerOrThrow();
            EditorFactory factory = owner.getEditorFactory();
            dataManager.setFolders(accessCallBack, factory.getFolders());
            factory.checkSpamSenderInAddressbook(dataManager, accessCallBack, this, mProgressHandler);
        }

        /**
         * Closes the dialog only if it is still attached; returning true reports the cancellation
         * as handled.
         */
        @Override
        public boolean onCancelled() {
            LOG.d("CheckSendersEvent onCancelled()");
            CheckSenderInAddressBookCompleteDialog owner = getOwner();
            if (owner != null) {
                owner.dismissAllowingStateLoss();
            }
            return true;
        }

        /**
         * Detaches the progress handler together with the event, so progress updates do not reach
         * a detached dialog.
         */
        @Override
        public void onDetach() {
            super.onDetach();
            mProgressHandler.onDetach();
        }

        @Override
        protected MailContentManager.StringsListener getCallHandler(final CheckSenderInAddressBookCompleteDialog dialog) {
            // The spinner and this dialog are dismissed before any follow-up opens, and the
            // follow-up goes into the activity's fragment manager. Example: no matches, the flag
            // set and the newsletter check true gives the confirmation dialog; no matches with
            // either false gives the direct mark-spam operation; any match gives the address-book
            // warning.
            return new MailContentManager.StringsListener() {
                @Override
                public void onEmailsLoaded(final Collection<String> emails) {
                    dialog.dismissProgressDialog();
                    dialog.dismissAllowingStateLoss();
                    FragmentManager fragmentManager = dialog.getActivity().getSupportFragmentManager();
                    EditorFactory factory = dialog.getEditorFactory();
                    Fragment target = dialog.getTargetFragment();
                    Context context = dialog.getContext().getApplicationContext();
                    MailContentManager manager = dialog.getDataManager();
                    if (emails.isEmpty()) {
                        // The newsletter condition is evaluated by the data manager from the app
                        // context and the factory's hasNewsletters() value.
                        boolean hasNewsletter = manager.runWithParams(ConditionChecker.NEWSLETTERS, new ConditionChecker.ContextFlag(context, factory.hasNewsletters()));
                        if (mShowRemoveDialog && hasNewsletter) {
                            CheckSenderEvent.this.showSpamConfirmDialog(context, fragmentManager, target, factory);
                        } else {
                            CheckSenderEvent.this.showMarkSpamDialog(fragmentManager, target, factory);
                        }
                    } else {
                        CheckSenderEvent.this.showSpamInAddressBookDialog(context.getResources(), emails, fragmentManager, target, factory);
                    }
                }
            };
        }

        /**
         * Re-binds the progress handler to the new owner after the base class attaches the event.
         */
        @Override
        public void onAttach(CheckSenderInAddressBookCompleteDialog owner) {
            super.onAttach(owner);
            mProgressHandler.onAttach(owner);
        }
    }

    /**
     * Serializable bridge that forwards progress from the address-book check to whichever dialog
     * it is attached to.
     */
    public static class ProgressHandler extends ProgressDetachable<CheckSenderInAddressBookCompleteDialog, GetEmailsInAddressbookCmd.ProgressData> {

        public ProgressHandler(CheckSenderInAddressBookCompleteDialog target) {
            super(target);
        }

        @Override
        protected void onProgressUpdate(GetEmailsInAddressbookCmd.ProgressData progress) {
            // getProgressTarget() returns the dialog bound through onAttach; the dialog decides
            // whether to show its spinner.
            getProgressTarget().onProgressChanged(progress);
        }

        private static final long serialVersionUID = -58910854346282345L;
    }

}
