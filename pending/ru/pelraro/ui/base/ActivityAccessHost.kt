package ru.pelraro.ui.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.io.Serializable
import ru.pelraro.MailApplication
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.pin.PinValidateActivity
import ru.pelraro.ui.ClearTaskActivity
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.VitalPermissionsActivity
import ru.pelraro.logic.content.MailContentManager

/**
 * Screen implementation over a plain FragmentActivity. With a listener, UI requests go to it; with
 * none, they fall back to starting activities.
 */
class ActivityAccessHost(private val activity: FragmentActivity,
        private val processor : CompositeAccessProcessor,
        private val dataManager: CommonDataManager,
        private var listener: FolderView?
        ) : BaseActivityScreen {

    override fun isAlive(): Boolean {
        // The application object must be MailApplication, or this cast throws ClassCastException.
        return (activity.application as MailApplication).lifecycleHandler.isResumed(activity)
    }

    override fun getAuthManager(): AccountManagerWrapper {
        return Authenticator.getAccountManagerWrapper(activity.applicationContext)
    }

    override fun finishScreen() {
        listener?.hideProgress()
    }

    override fun isDetached(): Boolean {
        // A finishing activity counts as detached.
        return activity.isFinishing
    }

    override fun showPermissions(permissions: List<Permission?>?) {
        if (listener != null) {
            // Safe call because listener is a mutable property, so the null check above does not
            // smart-cast it.
            listener?.showPermissions(permissions)
        } else {
            activity.startActivityForResult(Intent(activity, VitalPermissionsActivity::class.java).apply {
                // The list is stored as a Serializable extra, so its runtime type must implement
                // Serializable; a null list is allowed. The result comes back under
                // GET_BASE_PERMISSIONS.
                putExtra("extra_permissions", permissions as Serializable?)
            }, RequestCode.GET_BASE_PERMISSIONS.id())
        }
    }

    override fun showLoading() {
        if (listener != null) {
            listener?.showLoading()
        } else {
            activity.startActivityForResult(Intent(activity, PinValidateActivity::class.java),
                    RequestCode.VALIDATE_PIN.id())
        }
    }

    override fun isActivity(activity: Activity): Boolean {
        // Checks the activity passed in, not this host's own field.
        return (activity.application as MailApplication).lifecycleHandler.isTopActivity(activity)
    }

    override fun getActivity(): FragmentActivity {
        return activity
    }

    override fun getContext(): Context {
        // Returns the activity itself, not the application context used by getAuthManager.
        return activity
    }

    override fun getDataManager(): MailContentManager {
        return dataManager
    }

    override fun hideLoading() {
        activity.startActivity(Intent(activity, ClearTaskActivity::class.java).apply {
            // CLEAR_TASK only takes effect with NEW_TASK; every activity in the current task is
            // removed.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    override fun showFolder(folder: MailBoxFolder?) {
        listener?.showFolder(folder)
    }

    override fun findFragment(tag: String?): Fragment? {
        return activity.supportFragmentManager.findFragmentByTag(tag)
    }

    override fun addFragment(fragment: Fragment, tag: String?) {
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.add(fragment, tag)
        // Allowing state loss lets this run after onSaveInstanceState without
        // IllegalStateException, but the fragment may be missing after state is restored.
        transaction.commitAllowingStateLoss()
    }

    /**
     * A fragment may be shown over the activity while it is the top one (isActivity).
     */
    fun canShowFragment(activity: Activity): Boolean = isActivity(activity)

    fun hasFragments(): Boolean = activity.supportFragmentManager.fragments.isNotEmpty()

    /**
     * Removes every fragment the activity holds, as addFragment commits (state loss allowed).
     */
    fun clearFragments() {
        val fragmentManager = activity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        fragmentManager.fragments.forEach { transaction.remove(it) }
        transaction.commitAllowingStateLoss()
    }

    override fun onFolderLoginCancelled(folder: MailBoxFolder) {
        listener?.onFolderLoginCancelled(folder)
    }

    override fun onFolderLoginCompleted(folder: MailBoxFolder?) {
        processor.onFolderLoginCompleted(folder)
    }

    override fun onFolderLoginDenied() {
        processor.onFolderLoginDenied()
    }
}
