/*
 * Shows a cloud item in a section list, backed by a CloudItemCallback presenter and a
 * CloudSectionAdapter held by a SectionHolder. bindSectionHolder must run first: until then the
 * adapter and holder are null and the listener callbacks do nothing. When an item is checked, a
 * deeplink built from the login is resolved through ContactFilterNavigator on the main thread.
 * NavigationCallback then either runs the returned result or, when there is none, opens the cloud
 * app or the cloud page.
 */
package ru.pelraro.ui.cloud

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.my.mail.R
import java.lang.ref.WeakReference
import ru.pelraro.logic.content.CloudInfo
import ru.pelraro.logic.navigation.ContactFilterNavigator
import ru.pelraro.logic.navigation.NavigationObserver
import ru.pelraro.logic.navigation.NavigationResult
import ru.pelraro.logic.navigation.deeplink.ContextNavigationStep
import ru.pelraro.logic.navigation.deeplink.DeeplinkNavigationStep
import ru.pelraro.logic.navigation.executor.ActivityExecutor
import ru.pelraro.logic.navigation.executor.NavigationExecutor
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.presenter.ScreenComponentFactory
import ru.pelraro.ui.ToggleableSelection
import ru.pelraro.ui.cloud.callback.CloudItemCallback
import ru.pelraro.ui.fragments.adapter.AdapterFactory
import ru.pelraro.ui.fragments.adapter.CloudSectionAdapter
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.utils.Locator
import ru.pelraro.utils.safeutils.SafePackageManager

class CloudSectionView(
    private val context: Context,
    private val activity: Activity,
    private val navigator: ToggleableSelection,
    presenterFactory: ScreenComponentFactory
) : CloudItemCallback.CloudItemListener {
    /**
     * The presenter is created with this view as its listener, so its callbacks arrive in the
     * override methods below.
     */
    private val presenter: CloudItemCallback = presenterFactory.createPresenter(this, context)
    private var adapter: CloudSectionAdapter? = null
    private var sectionHolder: SectionHolder? = null

    override fun onListRefreshed() {
        navigator.toggle()
    }

    /**
     * itemLimit is set to 8 on every call, whether visible is true or false.
     */
    fun setProgressVisible(visible: Boolean) {
        adapter?.compact = visible
        adapter?.itemLimit = 8
    }

    /**
     * The click action set up in bindSectionHolder reads adapter.cloudInfo when a click happens,
     * so an item must be stored here before a click reaches the presenter.
     */
    override fun onItemOpened(item: CloudInfo) {
        adapter?.cloudInfo = item
        adapter?.let {
            sectionHolder?.bindAdapter(it)
        }
    }

    override fun onItemChecked(item: CloudInfo, checked: Boolean) {
        // The deeplink is the resource string with the login appended, e.g. a login of "a" gives
        // that string followed by "a".
        val intent = context.getString(R.string.app_mail_cloud_home_deeplink) + item.login
        val executor = ActivityExecutor(activity)
        // The login travels with the executor under "account_login", so whatever screen the result
        // opens can tell which account to use.
        executor.arguments.putString("account_login", item.login)

        // The checked flag becomes NavigationCallback's fromSystem, which picks the fallback used
        // when navigation returns no result.
        Locator.from(context)
            .locate(ContactFilterNavigator::class.java)
            .navigate(intent, listOf(DeeplinkNavigationStep(context)))
            .observe(Schedulers.mainThread(),
                NavigationCallback(executor, item.login, intent, checked, this))
    }

    override fun onSelectionCleared() {
        adapter?.let {
            sectionHolder?.unbindAdapter(it)
        }
    }

    /**
     * Each call builds a new adapter and replaces the one held before.
     */
    fun bindSectionHolder(sectionHolder: SectionHolder) {
        this.sectionHolder = sectionHolder
        val section = AdapterFactory
            .create(context)
            .withClickAction (Runnable{
                // cloudInfo stays null until onItemOpened, so clicks before that send nothing to
                // the presenter.
                adapter?.cloudInfo?.let {
                    presenter.onItemSelected(it)
                }
            })
        adapter = CloudSectionAdapter(activity, section)
        sectionHolder.setAdapter(adapter!!)
    }

    /**
     * If no launch intent exists for the package, or the intent resolves to no activity, the cloud
     * page opens instead. FLAG_ACTIVITY_NEW_TASK lets the intent start from a plain Context.
     */
    private fun openCloudAppOrFallback(login: String, url: String) {
        val intent = SafePackageManager.from(context)
            .getLaunchIntentForPackage(context.getString(R.string.cloud_package_name))
            .withDefault(null)
            .get()
            ?.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent == null || SafePackageManager.from(context)
            .resolveActivity(intent)
            .withDefault(null)
            .get() == null
        ) {
            openCloudPage(login, url)
        } else {
            context.startActivity(intent)
        }
    }

    /**
     * This path uses ContextNavigationStep and a plain NavigationObserver, so it has no further
     * fallback of its own.
     */
    private fun openCloudPage(login: String, url: String) {
        val executor = ActivityExecutor(activity)
        executor.arguments.putString("account_login", login)

        Locator.from(context)
            .locate(ContactFilterNavigator::class.java)
            .navigate(url, listOf(ContextNavigationStep(context)))
            .observe(Schedulers.mainThread(), NavigationObserver(executor))
    }

    class NavigationCallback(
        private val executor: NavigationExecutor<*>,
        private val login: String,
        private val link: String,
        private val fromSystem: Boolean,
        cloudSectionView: CloudSectionView
    ) : ObservableFuture.CommandCallback<NavigationResult?> {
        /**
         * A weak reference keeps a pending navigation from holding the view; if the view has been
         * collected, the null-result fallback is skipped.
         */
        private val viewRef: WeakReference<CloudSectionView> = WeakReference(cloudSectionView)

        override fun onDone(result: NavigationResult?) {
            // A non-null result runs on the executor even when the view is gone.
            if (result != null) {
                result.execute(executor)
            } else {
                viewRef.get()?.let {
                    if (fromSystem) {
                        it.openCloudAppOrFallback(login, link)
                    } else {
                        it.openCloudPage(login, link)
                    }
                }
            }
        }

        /**
         * Cancellation and errors start neither fallback.
         */
        override fun onCancelled() {
        }

        override fun onError(ex: Exception?) {
        }
    }
}
