/*
 * Acts as the processor's host for an activity by forwarding most calls to a BaseActivityScreen
 * delegate and reacting to lifecycle and visibility changes. Pause, resume and becoming visible
 * each tell the processor that the host state changed. Resume also reports that the activity
 * resumed, and destroy detaches the host and disconnects the interactor accessor. The three
 * lateinit fields have to be assigned before any of these methods runs, since reading one earlier
 * throws.
 */
package ru.pelraro.ui.base

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AuthAccessProcessor
import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.logic.content.ContextAuthAccess
import ru.pelraro.logic.content.DefaultAuthAccess
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.pin.AccountManagerPinStorage
import ru.pelraro.ui.FolderLoginListener
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.utils.lifecycle.ActivityVisibilityListener

class BaseInteractorAccessor : ActivityVisibilityListener, CompositeAccessProcessor.AccessProcessorHost, FolderLoginListener, LifecycleObserver {

    private lateinit var interactorAccessor: InteractorAccessor
    private lateinit var accessProcessor: CompositeAccessProcessor
    private lateinit var delegate: BaseActivityScreen

    override fun onVisible() {
        notifyHostStateChanged()
    }

    /**
     * Becoming hidden triggers no notification, unlike becoming visible.
     */
    override fun onHidden() {
    }

    override fun isAlive(): Boolean {
        return delegate.isAlive
    }

    override fun getAuthManager(): AccountManagerWrapper {
        return delegate.authManager
    }

    override fun finishScreen() {
        delegate.finishScreen()
    }

    override fun isDetached(): Boolean {
        return delegate.isDetached
    }

    override fun showPermissions(permissions: List<Permission?>?) {
        delegate.showPermissions(permissions)
    }

    override fun showLoading() {
        delegate.showLoading()
    }

    /**
     * Asks the delegate whether the delegate's own activity is the top activity.
     */
    override fun isActivity(): Boolean {
        return delegate.isActivity(activity)
    }

    override fun getActivity(): FragmentActivity {
        return delegate.activity
    }

    override fun getContext(): Context {
        return delegate.context
    }

    override fun getDataManager(): MailContentManager {
        return delegate.dataManager
    }

    override fun hideLoading() {
        return delegate.hideLoading()
    }

    override fun showFolder(folder: MailBoxFolder?) {
        return delegate.showFolder(folder)
    }

    override fun findFragment(tag: String?): Fragment? {
        return delegate.findFragment(tag)
    }

    override fun addFragment(fragment: Fragment, tag: String?) {
        return delegate.addFragment(fragment, tag)
    }

    /**
     * Clears local data, starts the splash screen in a freshly cleared task, then finishes the
     * current activity.
     */
    override fun restartApp() {
        CommonDataManager.from(activity.application).clearLocalData()
        val splash = SplashScreenActivity.createIntent(activity)
        splash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        splash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(splash)
        activity.finish()
    }

    /**
     * Builds a new list per call: DefaultAuthAccess, then a ContextAuthAccess on the delegate's
     * context.
     */
    override fun getAuthAccessItems(): List<AuthAccessProcessor.AuthAccessItem> {
        return listOf(DefaultAuthAccess(), ContextAuthAccess(context))
    }

    fun notifyHostStateChanged() {
        accessProcessor.notifyHostStateChanged()
    }

    /**
     * The annotated methods run only once this object is registered as a Lifecycle observer; on
     * destroy it detaches from both the processor and the interactor accessor.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        accessProcessor.setHost(null)
        interactorAccessor.disconnect()
    }

    override fun onFolderLoginCancelled(folder: MailBoxFolder) {
        delegate.onFolderLoginCancelled(folder)
    }

    /**
     * Folder-login events go to the delegate rather than straight to the processor.
     */
    override fun onFolderLoginCompleted(folder: MailBoxFolder?) {
        delegate.onFolderLoginCompleted(folder)
    }

    override fun onFolderLoginDenied() {
        delegate.onFolderLoginDenied()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        notifyHostStateChanged()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // The state change is reported before the resume notice, so the processor sees the updated
        // host first.
        notifyHostStateChanged()
        notifyActivityResumed()
    }

    fun notifyActivityResumed() {
        accessProcessor.onActivityResumed()
    }

    /**
     * Pin settings come from the delegate's data manager via getDataManager.
     */
    override fun getPinStorage(): AccountManagerPinStorage {
        return dataManager.pinSettings
    }
}
