/*
 * Connects a screen to the shared composite access processor and answers the processor's host
 * queries. Construction does the wiring: the processor gets the interactor accessor and this
 * object as its host, and the interactor accessor is connected to a callback that holds the screen
 * only weakly. Most host methods forward to the screen passed as errorResolver. restartApp,
 * getAuthAccessItems and getPinStorage build their results here, and folder-login completion and
 * denial go back to the processor. The screen relays lifecycle events and activity results through
 * the notify and handle methods, and release undoes the wiring done at construction.
 */
package ru.pelraro.ui.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import android.content.Context
import android.content.Intent
import java.lang.ref.WeakReference
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessFacade
import ru.pelraro.logic.content.AccessDispatcher
import ru.pelraro.logic.content.AccessStateVisitorAcceptor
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

class AccessDelegate(private val accessProcessor: CompositeAccessProcessor,
                     val interactorAccessor: InteractorAccessor,
                     private val errorResolver: BaseScreen) : CompositeAccessProcessor.AccessProcessorHost, FolderLoginListener {

    /**
     * The callback keeps only a weak reference to the screen, so it does not keep the screen in
     * memory.
     */
    val callback: WeakAccessCallback = WeakAccessCallback(accessProcessor, WeakReference(errorResolver))
    /**
     * Property initializers run in declaration order before init, so callback already exists both
     * here and when init connects it.
     */
    val accessWrapper: AccessFacade = AccessFacade(AccessDispatcher(callback, errorResolver.dataManager))

    init {
        accessProcessor.setInteractorAccessor(interactorAccessor)
        accessProcessor.setHost(this)
        interactorAccessor.connect(callback)
    }

    /**
     * Hands the processor to each fragment in the activity's fragment manager that implements
     * AccessStateVisitorAcceptor; other fragments and child fragments of nested managers are
     * skipped.
     */
    fun acceptVisitors() {
        val supportFragmentManager = activity.supportFragmentManager
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is AccessStateVisitorAcceptor) {
                fragment.acceptVisitor(accessProcessor)
            }
        }
    }

    override fun isAlive(): Boolean {
        return errorResolver.isAlive
    }

    override fun getAuthManager(): AccountManagerWrapper {
        return errorResolver.authManager
    }

    override fun finishScreen() {
        errorResolver.finishScreen()
    }

    override fun isDetached(): Boolean {
        return errorResolver.isDetached
    }

    override fun showPermissions(permissions: List<Permission>?) {
        errorResolver.showPermissions(permissions)
    }

    override fun showLoading() {
        errorResolver.showLoading()
    }

    override fun isActivity(): Boolean {
        return errorResolver.isActivity(activity)
    }

    override fun getActivity(): FragmentActivity {
        return errorResolver.activity
    }

    override fun getContext(): Context {
        return errorResolver.context
    }

    override fun getDataManager(): MailContentManager {
        return errorResolver.dataManager
    }

    override fun hideLoading() {
        errorResolver.hideLoading()
    }

    override fun showFolder(folder: MailBoxFolder?) {
        errorResolver.showFolder(folder)
    }

    override fun findFragment(tag: String?): Fragment? {
        return errorResolver.findFragment(tag)
    }

    override fun addFragment(fragment: Fragment, tag: String?) {
        errorResolver.addFragment(fragment, tag)
    }

    /**
     * Wipes local data, then starts the splash screen with CLEAR_TASK plus NEW_TASK so the
     * existing task is cleared first, and finishes the current activity.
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
     * Builds a new list on each call: DefaultAuthAccess first, then a ContextAuthAccess bound to
     * the screen's context.
     */
    override fun getAuthAccessItems(): Collection<AuthAccessProcessor.AuthAccessItem> {
        return listOf(DefaultAuthAccess(), ContextAuthAccess(context))
    }

    fun cancelFolderAccess() {
        accessProcessor.cancelFolderAccess()
    }

    fun clearAccessState() {
        accessProcessor.clear()
    }

    fun hasPendingFolderAccess(): Boolean {
        return accessProcessor.hasPendingFolderAccessEvents()
    }

    fun notifyHostStateChanged() {
        accessProcessor.notifyHostStateChanged()
    }

    fun notifyActivityResumed() {
        accessProcessor.onActivityResumed()
    }

    fun refreshFolder(folder: MailBoxFolder?) {
        accessProcessor.onFolderRefreshed(folder)
    }

    fun handlePermissionResult(granted: Boolean) {
        accessProcessor.onPermissionGrantedResult(granted)
    }

    fun handlePinResult(resultCode: Int) {
        accessProcessor.onPinActivityResult(resultCode)
    }

    override fun onFolderLoginCancelled(folder: MailBoxFolder) {
        errorResolver.onFolderLoginCancelled(folder)
    }

    /**
     * A completed folder login is handled like refreshFolder, while a cancelled one goes to the
     * screen instead.
     */
    override fun onFolderLoginCompleted(folder: MailBoxFolder?) {
        accessProcessor.onFolderRefreshed(folder)
    }

    override fun onFolderLoginDenied() {
        accessProcessor.onFolderLoginDenied()
    }

    /**
     * Reverses the host and connection steps from init.
     */
    fun release() {
        accessProcessor.setHost(null)
        interactorAccessor.disconnect()
    }

    /**
     * Reads pin settings from whatever data manager the screen returns through getDataManager.
     */
    override fun getPinStorage(): AccountManagerPinStorage {
        return dataManager.pinSettings
    }

}
