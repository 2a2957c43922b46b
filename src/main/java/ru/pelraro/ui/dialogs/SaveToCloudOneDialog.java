/*
 * Saves one attachment to the cloud. The attachment is stored in the arguments, and the shared
 * flow receives it wrapped as a one-element list.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.Attach;

public class SaveToCloudOneDialog extends CloudStorageFullDialog {

    private Attach getAttach() {
        // Reads the attachment stored under "ext_attach" by newInstance.
        return (Attach) getArguments().getSerializable("ext_attach");
    }

    public static CloudStorageFullDialog newInstance(Attach attach) {
        SaveToCloudOneDialog dialog = new SaveToCloudOneDialog();
        // The base message arguments use id 0 with the saving-to-cloud text; the attachment is
        // added alongside them.
        Bundle bundle = MessageDialog.createArguments(0, R.string.saving_to_cloud_one);
        bundle.putSerializable("ext_attach", attach);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected Collection<Attach> getAttaches() {
        // A new list is built on each call, so the load and the toast each get their own
        // one-element list.
        ArrayList<Attach> attachArrayList = new ArrayList<>();
        attachArrayList.add(getAttach());
        return attachArrayList;
    }

    @Override
    protected String getSuccessMessage(List<String> list, String path) {
        return getString(R.string.save_to_cloud_completed_full_one, path);
    }

    @Override
    protected int getSnackbarAnchorId() {
        return R.id.snackbar_anchor;
    }

    @Override
    protected int getSnackbarDuration(List<String> list) {
        // Fixed 1500 duration, whatever the saved list holds.
        return 1500;
    }
}
