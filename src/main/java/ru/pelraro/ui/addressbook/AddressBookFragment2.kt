/*
 * When the widgets service is found via AppServicesProvider, the fragment switches to a portal
 * layout and a separately inflated CustomToolbar. It binds that toolbar to the service under the
 * "AddressBook" page key and registers the contact list as a scrolling page while a refresh is
 * running. When the service is not found, each override falls back to the parent's behaviour.
 * Whether the search icon appears is decided by the argument bundle that newInstance writes.
 */
package ru.pelraro.ui.addressbook

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.portal.app.adapter.RecyclerViewScrollListener
import ru.pelraro.portal.app.adapter.t.ScrollEdgeChecker
import ru.pelraro.portal.app.adapter.services.AppServicesProvider
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarBinder

class AddressBookFragment2 : AddressBookFragment() {

    /**
     * Set only when setupToolbar takes the widgets branch; addSearchMenuIfMissing checks it to
     * decide whether this toolbar or the parent's owns the search icon.
     */
    private var toolbar2: CustomToolbar? = null

    /**
     * Uses the same widgets lookup as setupToolbar, so the portal layout and portal toolbar are
     * chosen together; a null service keeps the parent's layout.
     */
    override fun getLayoutResId(): Int = when (AppServicesProvider.find(this)?.getWidgets()) {
            null -> super.getLayoutResId()
            else -> R.layout.portal_address_book
        }

    override fun setupToolbar(view: View) {
        val widgets = AppServicesProvider.find(this)?.getWidgets()

        when (widgets) {
            null -> super.setupToolbar(view)
            else -> {
                // Inflated with no parent, so the view is attached to nothing here and is handed
                // to widgets.bindView instead; the cast throws if the layout's root is not a
                // CustomToolbar.
                toolbar2 = (LayoutInflater.from(requireContext())
                    .inflate(R.layout.address_book_portal_toolbar, null, false)) as CustomToolbar

                toolbar2?.run {
                    setTitle(R.string.contacts)
                    val toolbarConfig = getToolbarConfiguration()
                    val toolbarManager = ToolbarBinder()
                        .bind(requireActivity(), toolbarConfig, this)

                    // The listener holds this toolbar, its configuration and its manager, so color
                    // and theme callbacks from the widgets service restyle this toolbar.
                    val listener = ToolbarListener(this, toolbarConfig, toolbarManager)
                    widgets.bindView("AddressBook", this, listener)

                    toolbarManager.applyTheme()
                    // The end inset comes from the configuration's end padding, and the start side
                    // uses its left padding as view padding rather than as an inset.
                    setContentInsetsRelative(0, toolbarConfig.getPaddingEnd())
                    setPaddingRelative(toolbarConfig.getLeftPadding(), 0, 0, 0)

                    val searchIcon = findViewById<ImageView>(R.id.icon_search)
                    // Because toolbar2 is already set at this point, this call reaches the
                    // override below, which shows the icon and logs the shown event before the
                    // click handler is attached.
                    if (shouldAddSearchMenu()) {
                        addSearchMenuIfMissing()
                        searchIcon.setColorFilter(toolbarManager.toolbarConfiguration.iconColor)
                        searchIcon.setOnClickListener {
                            presenter.onSearchClicked()
                            MailAppDependencies.analytics(this@AddressBookFragment2.context)
                                .onContactsSearchIconClicked("Portal")
                        }
                    }
                }
            }
        }
    }

    /**
     * Without a portal toolbar, the parent's search-menu handling is used.
     */
    override fun addSearchMenuIfMissing() {
        val toolbar = toolbar2
        if (toolbar == null) {
            super.addSearchMenuIfMissing()
            return
        }
        toolbar.findViewById<ImageView>(R.id.icon_search)?.isVisible = true
        MailAppDependencies.analytics(context).onContactsSearchIconShown("Portal")
    }

    /**
     * A missing bundle and a missing key both give false.
     */
    private fun isSearchIconEnabled() = arguments
        ?.getBoolean("search_icon_enabled_extra", false
        ) ?: false

    override fun shouldAddSearchMenu() = isSearchIconEnabled()

    /**
     * Both calls are no-ops when the service is absent; the page is registered with a scroll
     * listener and an edge checker for contactList, and onLoadFinished removes it under the same
     * key.
     */
    override fun onRefreshStarted() {
        val widgets = AppServicesProvider.find(this)?.getWidgets()
        widgets?.selectPage("AddressBook")
        widgets?.addPage(
            "AddressBook",
            RecyclerViewScrollListener(contactList),
            ScrollEdgeChecker(contactList))
    }

    override fun onLoadFinished() {
        AppServicesProvider.find(this)?.getWidgets()?.removePage("AddressBook")
    }

    companion object {

        /**
         * The key "search_icon_enabled_extra" must match the one read by isSearchIconEnabled; the
         * listener object is stored as a Serializable.
         */
        fun newInstance(isCallContactEnabled: Boolean,
                               isSearchIconEnabled: Boolean) = AddressBookFragment2().also {
            it.arguments = Bundle().apply {
                putSerializable("address_book_listener",
                    BrowseContactAddressBookListener)
                putBoolean("call_contact_enabled_listener", isCallContactEnabled)
                putBoolean("search_icon_enabled_extra", isSearchIconEnabled)
            }
        }

    }
}
