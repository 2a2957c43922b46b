/*
 * Narrower display contract for folder screens: showing a folder or a permission request, the
 * loading indicator, and login cancellation.
 */
package ru.pelraro.ui.base;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.Permission;

public interface FolderView {

    void showFolder(MailBoxFolder folderLoadParams);

    void showPermissions(List<Permission> permissions);

    void showLoading();

    /**
     * Ends the loading started by showLoading; BaseScreen calls its counterpart hideLoading
     * instead.
     */
    void hideProgress();

    void onFolderLoginCancelled(MailBoxFolder folderLoadParams);
}
