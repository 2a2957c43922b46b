/*
 * Builds the app bar from the repository's enabled tab apps, marking each item by whether the
 * active account may use it, and passes selections to the item store from the StoreProvider.
 * restoreState must run first: it loads the active account and registers the account listener that
 * onDestroy removes. Account changes that alter the transport type rebuild the bar through
 * refreshTabs. setItems also sets the store's start destination, which onStart reopens.
 */
package ru.pelraro.portal.kit.apps3

import android.content.Context
import android.os.Bundle
import androidx.appcompat.content.res.AppCompatResources
import ru.pelraro.portal.app.adapter.AppInfo
import ru.pelraro.portal.app.adapter.o.AccountController
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.portal.apps.bar.item.CustomTitleSuperAppItem
import ru.pelraro.portal.apps.bar.item.ImageSuperAppItem
import ru.pelraro.portal.apps.bar.item.SuperAppItem
import ru.pelraro.portal.apps.bar.item.TitleSuperAppItem
import ru.pelraro.portal.kit.AppInitializer
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.apps.AppsProvider as AppRepository
import ru.pelraro.portal.kit.config.AppConfig
import ru.pelraro.portal.kit.helpers.AppAvailabilityChecker
import ru.pelraro.portal.kit.navigation.StoreProvider

internal class AppBarPresenter(
    private val context: Context,
    private val view: Presenter.PresenterView,
    private val repository: AppRepository,
    appInitializer: AppInitializer,
    private val configuration: AppConfig,
    private val authManager: AccountController,
    navHost: StoreProvider,
): Presenter {

    private val customizeItem = createCustomizeItem()
    private val accountListener = AccountListener()
    /**
     * Null until restoreState, so availability checks made before then use a null account.
     */
    private var activeAccount: HostAccountInfo? = null
    private val navigator = navHost.getItemStore()

    private fun createCustomizeItem() = CustomTitleSuperAppItem(false, true, false, "Customize")

    private fun findApp(appId: String) = repository.getEnabledTabApps()[appId]

    private inner class AccountListener: AccountController.AccountListener {
        override fun onAccountLogin(account: HostAccountInfo) {
            val active = activeAccount
            // A login for the same user with a new transport type patches the stored account in
            // place instead of replacing it, then rebuilds the bar.
            if (active != null &&
                account.login == active.login &&
                account.transportType != active.transportType) {
                active.transportType = account.transportType
                refreshTabs()
            }
        }

        override fun onAccountLogout(removedAccount: HostAccountInfo) {}

        override fun onAccountUpdated(addedAccount: HostAccountInfo) {}

        override fun onAccountSwitched(newActiveAccount: HostAccountInfo) {
            val active = activeAccount
            // Switching to the same login does nothing; a new login is recorded, but the bar is
            // rebuilt only if its transport type also differs.
            if (newActiveAccount.login != active?.login) {
                activeAccount = newActiveAccount
                if (newActiveAccount.transportType != active?.transportType) {
                    refreshTabs()
                }
            }
        }
    }

    private fun refreshTabs() {
        val tabs = repository.getEnabledTabApps().values
        setItems(tabs)
        val currentApp = navigator.peek()
        // Falling back to the start destination keeps the user off an app the current account can
        // no longer use.
        if (currentApp == null ||
            !AppAvailabilityChecker.isAppAllowed(activeAccount, currentApp.name)) {
            onStart()
        }
    }

    /**
     * Returns true only for an enabled and allowed app; an enabled but disallowed app shows the
     * empty state, and an unknown id changes nothing.
     */
    private fun selectApp(appId: String): Boolean {
        val currentApp = findApp(appId)

        if (currentApp != null) {
            if (AppAvailabilityChecker.isAppAllowed(activeAccount, appId)) {
                view.showLoading()
                navigator.navigateTo(currentApp)
                return true
            } else {
                view.showEmpty()
            }
        }
        return false
    }

    override fun canHandle(appId: String): Boolean = selectApp(appId)

    override fun setItems(apps: Collection<AppInfo>) {
        val items = mutableListOf<SuperAppItem>()
        var activeItem: SuperAppItem? = null
        var accentItem: SuperAppItem? = null
        var selectedApp: AppInfo? = null
        val currentApp = navigator.peek()?.name
        for (app in apps) {
            val appName = app.name
            // The app matching the package name exactly gets an icon; every other app gets its
            // localized title.
            val isDefaultApp = configuration.packageName == app.name
            val isFirstApp = configuration.appName.equals(app.name, ignoreCase = true)
            val item =
                if (isDefaultApp) {
                    val iconFirst = AppCompatResources.getDrawable(context, R.drawable.ic_default_app)
                    ImageSuperAppItem(
                        image = iconFirst!!,
                        isSelected = currentApp == app.name,
                        isAvailable = AppAvailabilityChecker.isAppAllowed(activeAccount, appName),
                        isWithNotification = false, itemId = appName
                    )
                } else {
                    TitleSuperAppItem(
                        title = context.getString(app.getAppNameResId()),
                        isSelected = currentApp == app.name,
                        isAvailable = AppAvailabilityChecker.isAppAllowed(activeAccount, appName),
                        isWithNotification = false, itemId = appName
                    )
                }

            // The app matching the configured app name, ignoring case, becomes the accent item and
            // the start destination.
            if (isFirstApp) {
                selectedApp = app
                accentItem = item
            }
            if (isDefaultApp) {
                activeItem = item
            }
            items.add(item)
        }
        // These fallbacks run before Customize is appended, so it is never chosen; apps [mail,
        // calendar] with no configured match make mail the active item, the accent item and the
        // start destination.
        if (activeItem == null && items.size > 0) {
            activeItem = items[0]
        }
        if (accentItem == null && items.size > 0) {
            accentItem = items[0]
            selectedApp = apps.first()
        }
        // With no apps the bar holds only this item, and no start destination is set.
        items.add(customizeItem)
        selectedApp?.let(navigator::setStartDestination)
        view.showBar(items, activeItem, accentItem)
    }

    override fun restoreState(savedState: Bundle?, persistentState: Bundle?) {
        activeAccount = authManager.activeAccount
        val enabledApps = repository.getEnabledTabApps().values
        view.showItems(enabledApps)
        authManager.addAccountListener(accountListener)
    }

    override fun onStart() {
        // The store's get() result goes through the same availability check as a user selection.
        navigator.get()?.let { selectApp(it.name) }
    }

    override fun onDestroy() {
        authManager.removeAccountListener(accountListener)
    }
}
