/*
 * Saves a set of attachments to the cloud and tells the user how it went. When the dialog is set
 * up, it sends a CloudAccessEvent that carries the subclass's attachments. The event's access call
 * passes them to the data manager's loadAttachments. The ItemsListener built in getCallHandler
 * then handles each outcome: a success snackbar, a storage-full toast, or an error result with a
 * retry flag. In each case it dismisses the dialog. The snackbar's "view" action opens the saved
 * folder in the cloud app, or falls back to the ads manager when the app is missing or can't
 * handle the request. Subclasses supply the attachments, message, anchor and duration.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailContentManager.ItemsListener;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.snackbar.MaterialSnackbarController;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.util.feedback.ToastFeedback;
import ru.pelraro.utils.safeutils.SafePackageManager;

public abstract class CloudStorageFullDialog extends MessageDialog {

    protected CloudStorageFullDialog() {
    }

    @Override
    protected void setUpDialog() {
        // Each setup sends a new event with the attachments as they are at that moment, so the
        // answer arrives later through the event's listener rather than here.
        getAccessProcessor().dispatch(new CloudAccessEvent(this, getAttaches()));
    }

    /**
     * Called twice: once when the load is sent, and again when the full-storage toast picks its
     * plural form, so both calls should yield the same count.
     */
    protected abstract Collection<Attach> getAttaches();

    private void showCloudFullToast() {
        // The plural form is chosen from the attachment count, so one attachment and several get
        // different wording.
        CharSequence text = getResources().getQuantityText(R.plurals.cloud_mail_ru_is_full, getAttaches().size());
        ToastFeedback.obtain(getContext()).createBuilder().setMessage(text.toString()).show();
    }

    private void showCloudSnackbar(List<String> saved, String path) {
        FragmentActivity activity = getActivity();
        // The saved path becomes the folder the link opens, and the activity serves as the
        // listener's context.
        CloudLinkClickListener link = new CloudLinkClickListener(path, activity);
        SnackbarParams params = new SnackbarParams();
        params.setText(getSuccessMessage(saved, path));
        params.setDuration(getSnackbarDuration(saved));
        params.setAction(getString(R.string.view), link);
        // An activity that queues snackbars itself gets the params; otherwise the snackbar is
        // shown at once against this fragment's view, using the subclass's anchor id.
        if(activity instanceof SnackbarController) {
            SnackbarController controller = (SnackbarController) activity;
            controller.enqueue(params);
        } else {
            MaterialSnackbarController.ofFragmentView(this, getSnackbarAnchorId()).show(params);
        }
    }

    protected abstract String getSuccessMessage(List<String> saved, String path);

    protected abstract int getSnackbarAnchorId();

    protected abstract int getSnackbarDuration(List<String> saved);

    private static class CloudAccessEvent extends FragmentAccessEvent<CloudStorageFullDialog, ItemsListener> {

        private static final long serialVersionUID = -8745089087503422957L;
        private final Collection<Attach> mAttaches;
        /**
         * Keeps the collection exactly as passed; access later hands that same collection to the
         * data manager.
         */
        protected CloudAccessEvent(CloudStorageFullDialog owner, Collection<Attach> attaches) {
            super(owner);
            mAttaches = attaches;
        }

        @Override
        public void access(AccessCallBackHolder root) throws AccessibilityException {
            getDataManagerOrThrow().loadAttachments(root, this, mAttaches);
        }

        @Override
        protected ItemsListener getCallHandler(final CloudStorageFullDialog dialog) {
            // Every branch sets a result before dismissing. Success gives OK, storage-full gives
            // CANCELED, and an error gives CANCELED with a "retry" extra set to true, so the
            // target can tell an error from a full cloud.
            return new ItemsListener() {
                @Override
                public void onLoaded(List<String> saved, String path) {
                    dialog.showCloudSnackbar(saved, path);
                    dialog.setResult(Activity.RESULT_OK, null);
                    dialog.dismissAllowingStateLoss();
                }

                @Override
                public void onStorageFull() {
                    dialog.showCloudFullToast();
                    dialog.setResult(Activity.RESULT_CANCELED, null);
                    dialog.dismissAllowingStateLoss();
                }

                @Override
                public void onError() {
                    dialog.setResult(Activity.RESULT_CANCELED, new Intent().putExtra("retry", true));
                    dialog.dismissAllowingStateLoss();
                }
            };
        }
    }

    private static class CloudLinkClickListener implements View.OnClickListener {

        private final String folderId;
        private final Context context;

        public CloudLinkClickListener(String folderId, Context context) {
            this.folderId = folderId;
            this.context = context;
        }

        /**
         * Builds a content-scheme URI whose path is "openfolder" followed by the folder, with the
         * login as the "account" query parameter.
         */
        private static Uri buildCloudUri(String login, String folder) {
            return new Uri.Builder().scheme("content").authority("ru.pelraro.cloud.filestructure").appendPath("openfolder").appendPath(folder).appendQueryParameter("account", login).build();
        }

        private Context getContext() {
            return context;
        }

        private boolean isCloudInstalled() {
            // The null default makes a failed lookup read as null, so only a non-null package info
            // counts as installed.
            return SafePackageManager.from(getContext()).getPackageInfo("ru.pelraro.cloud", 0).withDefault(null).get() != null;
        }

        private void openInCloud() {
            Intent intent = new Intent();
            // The account in the URI is the login of the current profile, and the VIEW intent is
            // pinned to the cloud package.
            Uri uri = buildCloudUri(CommonDataManager.from(getContext()).getCurrentProfile().getProfile().getLogin(), folderId);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setPackage("ru.pelraro.cloud");
            intent.setData(uri);
            // When nothing resolves the intent, it takes the same fallback as a missing app
            // instead of calling startActivity.
            if (SafePackageManager.from(getContext()).resolveActivity(intent).withDefault(null).get() == null) {
                openCloudInStore();
            } else {
                getContext().startActivity(intent);
            }
        }

        private void openCloudInStore() {
            // Starts no activity: it reads a message and a package name from resources and sets
            // both on the ads manager.
            String message = getContext().getResources().getString(R.string.cloud_link);
            String packageName = getContext().getResources().getString(R.string.cloud_package_name);
            CommonDataManager.from(getContext())
                    .getAdsManager()
                    .setMessage(message)
                    .setPackageName(packageName);
        }

        @Override
        public void onClick(View v) {
            if (isCloudInstalled()) {
                openInCloud();
            } else {
                openCloudInStore();
            }
        }
    }

}
