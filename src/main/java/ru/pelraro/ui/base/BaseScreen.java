/*
 * Common contract that screens expose to shared logic: liveness and detachment checks, account and
 * content managers, Android context and activity, fragment lookup and adding, and display of
 * folders, permissions and loading.
 */
package ru.pelraro.ui.base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.Permission;

public interface BaseScreen {
    boolean isAlive();

    AccountManagerWrapper getAuthManager();

    void finishScreen();

    boolean isDetached();

    void showPermissions(List<Permission> permissions);

    /**
     * showLoading and hideLoading form this contract's loading-indicator pair.
     */
    void showLoading();

    boolean isActivity(Activity activity);

    FragmentActivity getActivity();

    MailContentManager getDataManager();

    Context getContext();

    void hideLoading();

    /**
     * Takes a MailBoxFolder although the parameter is named folderLoadParams;
     * onFolderLoginCancelled below uses the same naming.
     */
    void showFolder(MailBoxFolder folderLoadParams);

    Fragment findFragment(String tag);

    void addFragment(Fragment fragment, String tag);

    void onFolderLoginCancelled(MailBoxFolder folderLoadParams);
}
