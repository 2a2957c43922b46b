/*
 * Routes access errors to the composite access processor while holding the screen only weakly.
 * Three events always reach the processor. The other five pass through getActiveProcessor and are
 * dropped once the screen has been collected or reports itself detached.
 */
package ru.pelraro.ui.base

import java.lang.ref.WeakReference
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.logic.content.AccessErrorListener
import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.MailContentManager

class WeakAccessCallback(private val accessProcessor: CompositeAccessProcessor, private val errorResolver: WeakReference<BaseScreen?>) : AccessErrorListener {
    /**
     * This forward and the next two skip the screen check, so they arrive even after the screen is
     * gone.
     */
    override fun onCannotResolveFolder(back: AccessCallBack?, folderId: Long) {
        accessProcessor.onCannotResolveFolder(back, folderId)
    }

    override fun onAccessibilityException(back: AccessCallBack?) {
        accessProcessor.onAccessibilityException(back)
    }

    override fun onActivityNotResumed(back: AccessCallBack?) {
        accessProcessor.onActivityNotResumed(back)
    }

    override fun onDataManagerNotReady(back: AccessCallBack?, dataManager: MailContentManager) {
        getActiveProcessor()?.onDataManagerNotReady(back, dataManager)
    }

    override fun onAuthAccessDenied(back: AccessCallBack?, profile: MailboxProfile?) {
        getActiveProcessor()?.onAuthAccessDenied(back, profile)
    }

    override fun onFolderAccessDenied(back: AccessCallBack?, folder: MailBoxFolder?) {
        getActiveProcessor()?.onFolderAccessDenied(back, folder)
    }

    override fun onPinAccessDenied(back: AccessCallBack?) {
        getActiveProcessor()?.onPinAccessDenied(back)
    }

    override fun onPermissionDenied(back: AccessCallBack?, permissions: List<Permission>) {
        getActiveProcessor()?.onPermissionDenied(back, permissions)
    }

    // Only forwards to the processor while the screen is still attached
    private fun getActiveProcessor(): CompositeAccessProcessor? {
        // get() returns null once the screen has been garbage-collected. Either that or a detached
        // screen yields null, and the callers' ?. call then skips the event.
        val screen = errorResolver.get()
        return if (screen == null || screen.isDetached) {
            null
        } else {
            accessProcessor
        }
    }
}
