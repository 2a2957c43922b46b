/*
 * Connects a presenter to a super app bar. The presenter is created with this object as its
 * display and drives the bar's items, offset and visibility, while item selections on the bar go
 * back to the presenter. The host forwards lifecycle and saved-state calls here. Empty and loading
 * states are shown through the message delegate and the soft input helper.
 */
package ru.pelraro.portal.kit.apps2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import ru.pelraro.portal.app.adapter.AppInfo
import ru.pelraro.portal.app.adapter.ReplyViewAnalytics
import ru.pelraro.portal.apps.bar.SuperAppBarContract
import ru.pelraro.portal.apps.bar.SuperAppBarController
import ru.pelraro.portal.apps.bar.item.SuperAppItem
import ru.pelraro.portal.kit.StringIds
import ru.pelraro.portal.kit.apps3.Presenter
import ru.pelraro.portal.kit.apps3.PresenterFactory
import ru.pelraro.portal.kit.helpers.SoftInputHelper
import ru.pelraro.portal.kit.navigation.StoreProvider

class AppBarController(
    presenterFactory: PresenterFactory,
    private val context: Context,
    private val inputMethodManager: SoftInputHelper,
    private val showInfoMessageDelegate: InfoMessageDelegate,
    private val currentServiceHost: ServiceHost,
    navHost: StoreProvider
) : Presenter.Display, ReplyViewAnalytics.Callback {

    /**
     * Passing this as the display routes the presenter's display calls to the overrides below.
     */
    private val presenter: Presenter = presenterFactory.createPresenter(context, this, navHost)
    private val itemClickListener = ItemClickListener()
    private val appBar: SuperAppBarContract = SuperAppBarController(context, navHost)

    fun isAppChosen(appId: String): Boolean = presenter.canHandle(appId)

    override fun setBarExpanded(isExpanded: Boolean) = appBar.setVisible(isExpanded)

    /**
     * The init block runs after the property initializers above it, so appBar and
     * itemClickListener are already set.
     */
    init {
        appBar.addListener(itemClickListener)
    }

    private inner class ItemClickListener : SuperAppBarContract.Listener {
        override fun onItemSelected(item: SuperAppItem) {
            presenter.canHandle(item.itemId)
        }
    }

    override fun showItems(apps: Collection<AppInfo>) = presenter.setItems(apps)

    override fun showEmpty() {
        val string = context.getString(StringIds.not_available_for_imap)
        showInfoMessageDelegate.showMessage(string)
    }

    override fun showLoading() = inputMethodManager.hideKeyboard()

    override fun showBar(
        items: List<SuperAppItem>,
        openedItem: SuperAppItem?,
        hiddenItem: SuperAppItem?
    ) = appBar.updateItems(items, openedItem, hiddenItem)

    override fun setBarOffset(offset: Float) = appBar.setOffset(offset)

    fun onResume() {
        currentServiceHost.dismissFragments()
        appBar.release()
    }

    /**
     * The bar is attached to rootView first; the presenter then restores from both bundles.
     */
    fun attach(activity: Activity, rootView: ViewGroup, savedInstanceState: Bundle?, state: Bundle?) {
        appBar.attach(rootView, activity, state)
        presenter.restoreState(savedInstanceState, state)
    }

    fun onDestroy2() = presenter.onDestroy()

    /**
     * destroy and onDestroy2 both end in presenter.onDestroy.
     */
    fun destroy() = onDestroy2()

    fun restoreState(state: Bundle) = appBar.restoreState(state)

    fun saveState(state: Bundle) = appBar.onSaveInstanceState(state)

    fun onStop() = presenter.onStart()
}
