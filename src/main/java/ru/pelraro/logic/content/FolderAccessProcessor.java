package ru.pelraro.logic.content;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.FolderLoginListener;
import ru.pelraro.ui.FolderPasswordDialog;
import ru.pelraro.ui.fragments.InteractorAccessor;

/**
 * Requests refused for a password-protected folder wait here while the folder password dialog is
 * up. A completed folder login runs them again, a denied one tells them they were denied and a
 * cancelled one tells them they were cancelled.
 */
public class FolderAccessProcessor {

    private static final String TAG_FOLDER_PASSWORD = "tag_folder_password";

    /**
     * Where the folder password dialog and its login progress dialog live.
     */
    public interface Host {

        Fragment findFragmentByTag(String tag);

        void addFragment(Fragment fragment, String tag);

        FolderLoginListener getFolderLoginListener();

        InteractorAccessor getInteractorAccessor();
    }

    private final List<AccessCallBack> pending = new ArrayList<>();

    public void onFolderAccessDenied(Host host, AccessCallBack back, MailBoxFolder folder) {
        if (back != null && !pending.contains(back)) {
            pending.add(back);
        }
        FolderPasswordDialog dialog = (FolderPasswordDialog) host.findFragmentByTag(TAG_FOLDER_PASSWORD);
        if (dialog == null) {
            dialog = FolderPasswordDialog.newInstance(folder);
            host.addFragment(dialog, TAG_FOLDER_PASSWORD);
        }
        dialog.attachListener(host.getFolderLoginListener(), host, host.getInteractorAccessor());
    }

    /**
     * A dialog left from before the screen was recreated reports to the new screen.
     */
    public void reattach(Host host) {
        FolderPasswordDialog dialog = (FolderPasswordDialog) host.findFragmentByTag(TAG_FOLDER_PASSWORD);
        if (dialog != null) {
            dialog.attachListener(host.getFolderLoginListener(), host, host.getInteractorAccessor());
        }
    }

    public void onFolderLoginCompleted() {
        for (AccessCallBack back : takePending()) {
            back.onAccessed();
        }
    }

    public void onFolderLoginDenied() {
        for (AccessCallBack back : takePending()) {
            back.onAccessDenied();
        }
    }

    public void cancel() {
        for (AccessCallBack back : takePending()) {
            back.onCancelled();
        }
    }

    public boolean hasPending() {
        return !pending.isEmpty();
    }

    public void clear() {
        pending.clear();
    }

    private List<AccessCallBack> takePending() {
        List<AccessCallBack> callbacks = new ArrayList<>(pending);
        pending.clear();
        return callbacks;
    }
}
