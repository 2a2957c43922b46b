/*
 * Builds a dialog that saves a letter's attachments to the cloud. create keeps only the files with
 * ATTACHMENT disposition and copies them into an ArrayList, so the Bundle can hold them as a
 * Serializable. It also sets a plural title from their count. SaveAllDialog reads that list back
 * and supplies the messages and snackbar settings its base dialog asks for.
 */
package ru.pelraro.ui.dialogs;

import android.content.res.Resources;
import android.os.Bundle;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;

/**
 * The dialog that saves all of a letter's attached files to the cloud.
 */
public final class SaveAttachmentsDialogFactory {

    private SaveAttachmentsDialogFactory() {
    }

    public static CloudStorageFullDialog create(Resources resources, MailMessageContent content) {
        List<Attach> attaches = content.getAttachList(Attach.Disposition.ATTACHMENT);
        SaveAllDialog dialog = new SaveAllDialog();
        Bundle bundle = MessageDialog.createArguments(0, R.string.saving_to_cloud_one);
        bundle.putSerializable("ext_attaches", new ArrayList<>(attaches));
        // The count is passed twice: once to pick the plural form and once as the format argument,
        // so 3 files give the plural text for 3 with "3" in it.
        bundle.putString("ext_title", resources.getQuantityString(R.plurals.save_attachments_to_cloud,
                attaches.size(), attaches.size()));
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Saves the letter's files kept in its arguments.
     */
    public static class SaveAllDialog extends CloudStorageFullDialog {

        @SuppressWarnings("unchecked")
        @Override
        protected Collection<Attach> getAttaches() {
            // Returns a fresh copy on each call, so changing the result leaves the stored list as
            // it was.
            return new ArrayList<>((ArrayList<Attach>) getArguments().getSerializable("ext_attaches"));
        }

        @Override
        protected String getSuccessMessage(List<String> saved, String path) {
            // The number of saved files picks the plural form and fills the count, and path fills
            // the second placeholder.
            return getResources().getQuantityString(R.plurals.save_to_cloud_completed_all, saved.size(), saved.size(), path);
        }

        @Override
        protected int getSnackbarAnchorId() {
            return R.id.snackbar_anchor;
        }

        @Override
        protected int getSnackbarDuration(List<String> saved) {
            // The same 1500 is used whatever was saved.
            return 1500;
        }
    }
}
