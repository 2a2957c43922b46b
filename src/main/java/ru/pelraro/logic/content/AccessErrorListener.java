package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Told why an access check refused a request; each call carries the callback of the refused
 * request, so the listener can run it again or cancel it.
 */
public interface AccessErrorListener {

    void onPinAccessDenied(AccessCallBack back);

    void onPermissionDenied(AccessCallBack back, List<Permission> permissions);

    void onAuthAccessDenied(AccessCallBack back, MailboxProfile profile);

    void onActivityNotResumed(AccessCallBack back);

    void onAccessibilityException(AccessCallBack back);

    void onDataManagerNotReady(AccessCallBack back, MailContentManager dataManager);

    void onFolderAccessDenied(AccessCallBack back, MailBoxFolder folder);

    void onCannotResolveFolder(AccessCallBack back, long folderId);
}
