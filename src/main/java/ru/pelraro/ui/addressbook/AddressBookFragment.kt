/*
 * Shows the address book as a RecyclerView of contact sections and acts as the view that a
 * ContactListView presenter drives through the AddressBookView callbacks. Setup happens across the
 * lifecycle. onAttach resolves the toolbar configuration provider, the event tracker and the
 * contact listener. onCreateView inflates the layout and builds the permission checker and the
 * presenter. applyFilters then builds the adapters and decorations from those, so it needs both
 * earlier steps to have run. Callbacks that touch the sections adapter first check that it exists,
 * since they can arrive before applyFilters. Bundle arguments set by the factory methods choose
 * the listener, the calls option and the email-to-myself row.
 */
package ru.pelraro.ui.addressbook

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.imageloader.ImageLoader2
import ru.pelraro.logic.content.Permission
import ru.pelraro.portal.app.adapter.p.AppServices
import ru.pelraro.portal.app.adapter.analytics.AppLoadingCallbacks
import ru.pelraro.portal.kit.AppLauncher
import ru.pelraro.portal.EmptyValue
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.addressbook.adapter.LetterItemDecoration
import ru.pelraro.ui.addressbook.lastseen.ContactPresenter
import ru.pelraro.ui.addressbook.lastseen.ContactsPermissionChecker
import ru.pelraro.ui.addressbook.model.ContactItem
import ru.pelraro.ui.addressbook.presenter.ContactListView
import ru.pelraro.ui.fragments.ShowCounterFactory
import ru.pelraro.ui.fragments.adapter.MarginItemDecoration
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationProvider as ToolbarConfigurationResolver
import ru.pelraro.ui.fragments.mailbox.newmail.FragmentPermissionRequester
import ru.pelraro.ui.fragments.mailbox.presenterFactory
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarConfigurator
import ru.pelraro.ui.bottomsheet2.ProgressDialog
import ru.pelraro.ui.moretab.MoreTabCallsAction
import ru.pelraro.ui.moretab.MoreTabListItemFactory
import ru.pelraro.ui.moretab.SuggestionsAdapter
import ru.pelraro.util.feedback.ToastFeedback
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.Locator
import kotlin.math.max

open class AddressBookFragment : BaseMailFragment(), ContactListView.AddressBookView {

    /**
     * Set in onAttach from the host activity; getToolbarConfiguration reads it, so it must not be
     * called before attach.
     */
    private lateinit var toolbarConfigurationResolver: ToolbarConfigurationResolver
    /**
     * Comes from the arguments or the host activity (see resolveAddressBookListener) and is passed
     * on to the contact and email-to-myself adapters.
     */
    protected lateinit var addressBookListener: ContactActionListener
    protected open lateinit var presenter: ContactListView
    protected lateinit var contactList: RecyclerView
    /**
     * Built only in applyFilters; callbacks check isInitialized before using it.
     */
    private lateinit var contactListAdapter: ContactsSectionsAdapter
    private lateinit var callsPromoAdapter: SuggestionsAdapter
    private lateinit var portalTracker: AppLoadingCallbacks
    protected lateinit var permissionsDelegate: ContactListView.PermissionChecker
    /**
     * Created in applyFilters and shared with ScrollListener, which reads the visible range from
     * it.
     */
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * At most one dialog is referenced at a time; onLoadFinished dismisses the old one before
     * replacing it.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Read again from the arguments at the start of applyFilters, before createPresenter passes it
     * to the ContactsAdapter.
     */
    private var callContactEnabled = false
    private var toolbar: CustomToolbar? = null

    /**
     * Registered on the list only when applyFilters gets withScrollListener set.
     */
    private val scrollListener = ScrollListener()

    /**
     * Returns the login stored by newInstanceForEmail only when withLogin is set; it is null if
     * the flag is off or no login was stored.
     */
    private fun getEmailToMyselfLogin(withLogin: Boolean): String? {
        return if (withLogin) {
            arguments?.getString(EMAIL_TO_MYSELF_LOGIN_KEY)
        } else {
            null
        }
    }

    /**
     * False when there is no toolbar yet or when its menu lacks the search item.
     */
    private fun hasSearchMenuItem(): Boolean {
        toolbar?.menu?.findItem(R.id.search_menu_item)?.let {
            return true
        }
        return false
    }

    /**
     * Does nothing while toolbar is null. The click handler consumes only the search item: it asks
     * the presenter for its empty state and logs the click.
     */
    private fun setupSearchMenu() {
        toolbar?.apply {
            inflateMenu(R.menu.address_book_menu)
            setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.search_menu_item) {
                    presenter.showEmptyState()
                    MailAppDependencies.analytics(this@AddressBookFragment.context).onContactsSearchIconClicked("AddressBook")
                    return@setOnMenuItemClickListener true
                }
                return@setOnMenuItemClickListener false
            }
            val item = menu.getItem(0)
            tintMenuIcon(item, ContextCompat.getColor(requireContext(), R.color.icon_accent))
        }
    }

    /**
     * False when there are no arguments or the key was never set, as with newInstance().
     */
    private fun isCallContactEnabled(): Boolean {
        return arguments?.getBoolean(CALL_CONTACT_ENABLED_LISTENER, false) ?: false
    }

    /**
     * Within this class only newInstanceForEmail sets this flag, and applyFilters also requires
     * its own includeEmailToMyself parameter.
     */
    private fun isIncludeEmailToMyself(): Boolean {
        return arguments != null && requireArguments().getBoolean(INCLUDE_EMAIL_TO_MYSELF)
    }

    // A listener passed in the arguments wins over the host activity.
    private fun resolveAddressBookListener(activity: Activity): ContactActionListener {
        // A serialized value that is not a ContactActionListener is ignored, and the activity is
        // used instead.
        arguments?.getSerializable(ADDRESS_BOOK_LISTENER)?.let {
            if (it is ContactActionListener) {
                return it
            }
        }
        return CastUtils.checkedCastTo(activity, ContactActionListener::class.java)
    }

    private fun tintMenuIcon(item: MenuItem, color: Int) {
        val icon = item.icon
        // mutate() keeps the color filter from spreading to other drawables that share the icon's
        // constant state.
        icon.mutate()
        icon.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    companion object {

        private const val INCLUDE_EMAIL_TO_MYSELF = "include_email_to_myself"
        private const val CALL_CONTACT_ENABLED_LISTENER = "call_contact_enabled_listener"
        private const val ADDRESS_BOOK_LISTENER = "address_book_listener"
        private const val EMAIL_TO_MYSELF_LOGIN_KEY = "email_to_myself_login"

        /**
         * With no arguments, calls are disabled, there is no email-to-myself row, and the listener
         * comes from the host activity.
         */
        @JvmStatic
        fun newInstance(): AddressBookFragment =
                AddressBookFragment()

        @JvmStatic
        fun newInstanceForEmail(myEmail: String): AddressBookFragment {
            return AddressBookFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(INCLUDE_EMAIL_TO_MYSELF, true)
                    putString(EMAIL_TO_MYSELF_LOGIN_KEY, myEmail)
                }
            }
        }

        /**
         * Stores BrowseContactAddressBookListener as the listener, so resolveAddressBookListener
         * uses it in place of the activity.
         */
        @JvmStatic
        fun newInstanceWithCalls(callContactEnabled: Boolean): AddressBookFragment {
            return AddressBookFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ADDRESS_BOOK_LISTENER, BrowseContactAddressBookListener)
                    putBoolean(CALL_CONTACT_ENABLED_LISTENER, callContactEnabled)
                }
            }
        }
    }

    override fun onContactsAdded(contacts: List<ContactItem>) {
        // Contacts that arrive before applyFilters has built the adapter are dropped.
        if (::contactListAdapter.isInitialized) {
            contactListAdapter.updateContacts(contacts)
        }
    }

    /**
     * Builds the per-contact adapter with services looked up through Locator. callContactEnabled
     * must already be read from the arguments, which applyFilters does first.
     */
    protected open fun createPresenter(accounts: Set<String>, callableDomains: Set<String>)
            : ContactsAdapter {

        return ContactsAdapter(requireActivity(),
                Locator.from(requireContext()).locate(ImageLoader2::class.java),
                Locator.from(requireContext()).locate(ContactPresenter::class.java),
                addressBookListener, callContactEnabled, accounts, callableDomains)
    }

    /**
     * permissionsDelegate must be set before this runs; onCreateView sets it just before the call.
     */
    protected open fun createPresenterWithPermissions(): ContactListView {
        return presenterFactory.create(this, permissionsDelegate)
    }

    /**
     * Prevents the search menu from being inflated a second time when setupToolbar runs again.
     */
    protected open fun addSearchMenuIfMissing() {
        if (!hasSearchMenuItem()) {
            setupSearchMenu()
            MailAppDependencies.analytics(context).onContactsSearchIconShown("AddressBook")
        }
    }

    /**
     * Replaces the adapter's whole list and reports the address book as loaded to the event
     * tracker; the call is ignored before applyFilters.
     */
    override fun onContactsRemoved(contacts: List<ContactItem>) {
        if (::contactListAdapter.isInitialized) {
            contactListAdapter.setContacts(contacts)
            portalTracker.finishAppLoading("AddressBook")
        }
    }

    protected open fun getLayoutResId(): Int = R.layout.address_book

    protected open fun getToolbarConfiguration():
            ToolbarConfiguration = toolbarConfigurationResolver.toolbarConfiguration

    /**
     * Subclasses return true to get the search icon during setupToolbar.
     */
    protected open fun shouldAddSearchMenu(): Boolean = false

    protected open fun setupToolbar(view: View) {
        val actionBarShadow: View = view.findViewById(R.id.action_bar_shadow)
        val customToolbar: CustomToolbar = view.findViewById(R.id.toolbar)
        customToolbar.setTitle(R.string.contacts)
        // The theme is applied to this fragment's own toolbar and shadow, and its navigation icon
        // is used below. getToolbarConfiguration reads the activity's configuration instead.
        val themeManager = ToolbarConfigurator().configure(requireActivity(), customToolbar, actionBarShadow)
        // Back navigation closes the whole host activity.
        customToolbar.setNavigationOnClickListener {
            requireActivity().finish()
        }
        customToolbar.setNavigationIcon(themeManager.toolbarConfiguration.navigationIcon)
        toolbar = customToolbar

        if (shouldAddSearchMenu()) {
            addSearchMenuIfMissing()
        }
    }

    override fun onSelectionCleared() {
        // Skipped once the fragment is detached, since requireContext would throw.
        if (isAdded) {
            ToastFeedback.obtain(requireContext()).createBuilder()
                    .setText(R.string.contacts_empty_addressbook)
                    .setLongDuration()
                    .show()
        }
    }

    /**
     * Builds the whole list UI. The calls-promo adapter and the email-to-myself adapter are
     * wrapped with the contact adapter in one ContactsSectionsAdapter. The layout manager,
     * decorations, optional scroll listener and edge padding are then attached. This needs
     * contactList from onCreateView and addressBookListener from onAttach.
     */
    override fun applyFilters(accounts: Set<String>, callableDomains: Set<String>,
                              includeEmailToMyself: Boolean, withEmailToMyselfLogin: Boolean,
                              withScrollListener: Boolean, withCallsPromo: Boolean) {
        callContactEnabled = isCallContactEnabled()
        val context: Context = requireContext()
        // Without withCallsPromo the promo adapter stays empty. With it, one item is added, and
        // clicking it opens calls and logs the click.
        callsPromoAdapter = SuggestionsAdapter(context).apply {
            if (withCallsPromo) {
                MailAppDependencies.analytics(this@AddressBookFragment.context).contactsCallsShown()
                setItems(listOf(MoreTabListItemFactory(requireContext()).create {
                    MoreTabCallsAction(requireActivity()).openCalls()
                    MailAppDependencies.analytics(this@AddressBookFragment.context).contactsOnCallsClicked()
                }))
            }
        }
        // The email-to-myself row needs both the argument flag and the parameter.
        // newInstanceForEmail together with includeEmailToMyself = true shows it; either one alone
        // does not.
        contactListAdapter = ContactsSectionsAdapter(activity, createPresenter(accounts, callableDomains),
                FragmentPermissionRequester(this), ShowCounterFactory.createShowCounter(requireContext()),
                ContactsSectionsAdapter.createEmailToMyselfAdapter(requireContext(),
                        isIncludeEmailToMyself() && includeEmailToMyself,
                        getEmailToMyselfLogin(withEmailToMyselfLogin), addressBookListener),
                callsPromoAdapter)
        layoutManager = LinearLayoutManager(requireContext())
        contactList.adapter = contactListAdapter
        contactList.layoutManager = layoutManager
        // Decorations apply in the order they are added, so the padding decoration comes last.
        contactList.addItemDecoration(CallsPromoItemDecoration(contactListAdapter, requireContext()))
        contactList.addItemDecoration(EmptyContactsDecoration(contactListAdapter))
        contactList.addItemDecoration(LetterItemDecoration(contactListAdapter, requireContext()))

        if (withScrollListener) {
            contactList.addOnScrollListener(scrollListener)
        }

        // Adds list_boundary_padding above the first item and below the last item.
        val contactListPadding = MarginItemDecoration.Builder.createDefault(requireContext())
                .withNeedMarginForFirst()
                .withMarginTop(R.dimen.list_boundary_padding)
                .withNeedMarginForLast()
                .withMarginBottom(R.dimen.list_boundary_padding)
                .build()
        contactList.addItemDecoration(contactListPadding)

        if (!permissionsDelegate.isGranted(Permission.READ_CONTACTS)) {
            onPermissionGranted()
        }
    }

    override fun onPermissionGranted() {
        if (::contactListAdapter.isInitialized) {
            contactListAdapter.refreshPermissionState()
        }
    }

    /**
     * Dismisses only a dialog that is showing; the reference to it is kept.
     */
    override fun onRefreshStarted() {
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

    /**
     * Any earlier dialog is dismissed before a new one is created and shown, so only one stays
     * open.
     */
    override fun onLoadFinished() {
        progressDialog?.dismiss()
        progressDialog = ProgressDialog(activity).apply {
            setMessage(requireActivity().getString(R.string.mailbox_progress_load_addressbook))
            show()
        }
    }

    /**
     * Does nothing when the fragment is detached from an activity.
     */
    override fun onErrorShown() {
        activity?.let {
            AppLauncher.launchApp(it, EmptyValue.EMPTY.value())
        }
    }

    /**
     * Everything resolved here is needed later by onCreateView and applyFilters.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        toolbarConfigurationResolver = CastUtils.checkedCastTo(activity, ToolbarConfigurationResolver::class.java)
        portalTracker = AppServices.getEventTracker()
        addressBookListener = resolveAddressBookListener(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(getLayoutResId(), container, false)
        contactList = view.findViewById(R.id.list)
        // Created before the presenter, since createPresenterWithPermissions passes it on.
        permissionsDelegate = ContactsPermissionChecker(requireActivity())
        presenter = createPresenterWithPermissions()
        setupToolbar(view)
        return view
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Selection is reset whether or not the permission was granted; a granted one hides the
        // row asking for it.
        presenter.clearSelection()
        onPermissionGranted()
    }

    /**
     * Clears the selection each time the fragment returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        presenter.clearSelection()
    }

    // Hands the contacts currently on screen (without section headers) to the presenter.
    private inner class ScrollListener : RecyclerView.OnScrollListener() {
        /**
         * The idle state means a fling or drag has ended, so the settled range is loaded.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                loadVisibleContacts()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // RecyclerView reports onScrolled with dy 0 after a layout changes the visible range
            // without scrolling, such as the first layout, so contacts load without any user
            // scroll.
            if (dy == 0) {
                loadVisibleContacts()
            }
        }

        /**
         * childCount counts the laid-out children, which may include section rows. Example: 3
         * sections, first visible position 10 and 8 children give position 7 and the range 7 to
         * 15. With first visible position 1, position is -2; the start is clamped to 0 and the end
         * becomes 6. Nothing loads while the children do not outnumber the sections.
         */
        private fun loadVisibleContacts() {
            val visibleItemCount = layoutManager.childCount
            val sections = contactListAdapter.sectionCount
            if (visibleItemCount > sections) {
                val position = layoutManager.findFirstVisibleItemPosition() - sections
                val contacts = contactListAdapter.getContactsRange(max(position, 0), position + visibleItemCount)
                presenter.showContacts(contacts)
            }
        }
    }
}
