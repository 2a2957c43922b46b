/*
 * Pairs an access callback with an error listener that is held only weakly, and turns each kind of
 * access failure into a call on that listener that carries the callback. Every notify method reads
 * the weak reference once into a local, so the listener cannot be collected between the null check
 * and the call. If the listener is already gone, the notification is dropped without error. The
 * callback itself is held strongly for as long as the holder lives.
 */
package ru.pelraro.logic.content;

import java.lang.ref.WeakReference;
import java.util.List;

import ru.pelraro.access.AccessHolderBase;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AccessCallBackHolder")
public class AccessCallBackHolder implements AccessHolderBase {
    private static final Log log = Log.getLog(AccessCallBackHolder.class);

    /**
     * Weak, so this holder never keeps the listener alive; get() may return null at any time.
     */
    private final WeakReference<AccessErrorListener> errorListenerRef;
    private AccessCallBack callback;

    /**
     * The listener is wrapped at once, so the caller must keep its own strong reference to it for
     * notifications to arrive.
     */
    public AccessCallBackHolder(AccessErrorListener errorListener, AccessCallBack callback) {
        errorListenerRef = new WeakReference<AccessErrorListener>(errorListener);
        this.callback = callback;
    }

    /**
     * Returns null once the listener has been garbage collected.
     */
    public AccessErrorListener getErrorListener() {
        return errorListenerRef.get();
    }

    public void notifyPinAccessDenied() {
        AccessErrorListener errorListener = errorListenerRef.get();
        log.d("onPinAccessDenied mErrorListener.get() = " + errorListener);
        if (errorListener != null) {
            errorListener.onPinAccessDenied(callback);
        }
    }

    public void notifyPermissionDenied(List<Permission> permissions) {
        AccessErrorListener errorListener = errorListenerRef.get();
        log.d("onPinAccessDenied mErrorListener.get() = " + errorListener);
        if (errorListener != null) {
            errorListener.onPermissionDenied(callback, permissions);
        }
    }

    public void notifyAuthAccessDenied(MailboxProfile profile) {
        AccessErrorListener errorListener = errorListenerRef.get();
        log.d("onAuthAccessDenied mErrorListener.get() = " + errorListener);
        if (errorListener != null) {
            errorListener.onAuthAccessDenied(callback, profile);
        }
    }

    public void notifyActivityNotResumed() {
        AccessErrorListener errorListener = errorListenerRef.get();
        log.d("onPinAccessDenied mErrorListener.get() = " + errorListener);
        if (errorListener != null) {
            errorListener.onActivityNotResumed(callback);
        }
    }

    public void notifyAccessibilityException() {
        AccessErrorListener errorListener = errorListenerRef.get();
        if (errorListener != null) {
            errorListener.onAccessibilityException(callback);
        }
    }

    public void notifyDataManagerNotReady(MailContentManager dataManager) {
        AccessErrorListener errorListener = errorListenerRef.get();
        if (errorListener != null) {
            errorListener.onDataManagerNotReady(callback, dataManager);
        }
    }

    public void notifyFolderAccessDenied(MailBoxFolder folder) {
        AccessErrorListener errorListener = errorListenerRef.get();
        // A null folder drops the notification, just as a collected listener does.
        if (errorListener != null && folder != null) {
            errorListener.onFolderAccessDenied(callback, folder);
        }
    }

    public void notifyCannotResolveFolder(long folderId) {
        AccessErrorListener errorListener = errorListenerRef.get();
        if (errorListener != null) {
            errorListener.onCannotResolveFolder(callback, folderId);
        }
    }

    @Override
    public String toString() {
        // Prints the WeakReference object itself, not the listener it points to.
        return "Holder[accessCallback = " + callback + " errorListener = " + errorListenerRef + "]";
    }

}
