/*
 * Builds a bottom-sheet account drawer: a header with an account chooser sits above a ListView of
 * option rows, all fed by one FolderSectionAdapter. onAttach casts the host activity to its two
 * callback interfaces and creates the section views. onCreateView then adds their options to the
 * adapter in display order, either directly or through SectionsHolder, which records each section
 * and redraws the list when one is shown or hidden. The views are lateinit and created in
 * onAttach, so onCreateView and onResume rely on onAttach having run first. A row click runs that
 * row's Section action, and bottom-sheet state changes are sent to analytics.
 */
package ru.pelraro.ui.fragments.mailbox

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ListView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.design.DesignProvider
import ru.pelraro.marusia.MarusiaView
import ru.pelraro.portal.SessionCallbacks
import ru.pelraro.promo.queue.PromoManager
import ru.pelraro.ui.ClearTaskActivity
import ru.pelraro.ui.MailboxProfileListener
import ru.pelraro.ui.MainScreenCallbacks
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.ToggleableSelection
import ru.pelraro.ui.account.AccountChooserView
import ru.pelraro.ui.account.LeelooAccountChooserView
import ru.pelraro.ui.bonus.BonusSectionView
import ru.pelraro.ui.cloud.CloudSectionView
import ru.pelraro.ui.fragments.BaseAccessFragment
import ru.pelraro.ui.fragments.adapter.AccountLabelSection
import ru.pelraro.ui.fragments.adapter.AdapterItemHolder
import ru.pelraro.ui.fragments.adapter.FolderSectionAdapter
import ru.pelraro.ui.fragments.adapter.ListAdapterBase
import ru.pelraro.ui.options.LeelooOptionsView
import ru.pelraro.ui.paymentsection.PaymentsSectionView
import ru.pelraro.ui.portal.promo.PortalOptionView
import ru.pelraro.util.CloudUtils
import ru.pelraro.utils.Locator

class AccountsDrawerFragment : BaseAccessFragment(),
    AdapterView.OnItemClickListener,
    ToggleableSelection,
    BonusSectionView.SectionScroller {

    /**
     * Resolved through the Locator on each access rather than stored; it is read once in
     * onCreateView to pass the promo flag to updateDrawerState.
     */
    private val promoManager: PromoManager
        get() = Locator.from(context).locate<PromoManager>(PromoManager::class.java)

    private lateinit var portalOptionView: PortalOptionView
    private lateinit var bonusSectionView: BonusSectionView
    private lateinit var cloudSectionView: CloudSectionView
    private lateinit var paymentsSectionView: PaymentsSectionView
    private lateinit var optionsView: LeelooOptionsView
    private lateinit var marusiaView: MarusiaView
    private lateinit var accountsAnalytic: AccountsAnalytics
    private lateinit var accountSettingsList: ListView
    private lateinit var optionsAdapter: FolderSectionAdapter
    private lateinit var dataManager: CommonDataManager
    private var hostCallbacks: MailboxProfileListener? = null
    private var secondaryHostCallbacks: MainScreenCallbacks? = null
    private lateinit var accountChooserView: AccountChooserView
    /**
     * One holder is shared by all section views, so they all register into the same
     * optionsAdapter. Its callbacks use optionsAdapter, so sections can only be added after
     * onCreateView has created the adapter.
     */
    private val sections = SectionsHolder()

    /**
     * Hides the drawer (the portal screen dismisses it so).
     */
    fun close() = collapse()

    /**
     * Swipe-to-hide is allowed only when the resources report a two-pane layout.
     */
    override fun isSwipeToHideEnabled(): Boolean {
        return SlideStackActivity.hasTwoPanes(resources)
    }

    private inner class SectionsHolder : SectionHolder {

        /**
         * Every section passed to onSectionAdded, in insertion order; the list is used only to
         * reset their display settings.
         */
        private val sectionsList: ArrayList<ListAdapterBase<*>> = ArrayList()

        /**
         * Resets every registered section, not just the one that changed, to non-compact mode with
         * an item limit of 8. After any show or hide, all sections therefore display the same way.
         */
        private fun hideAllSections() {
            sectionsList.forEach {
                it.isCompact = false
                it.itemLimit = 8
            }
        }

        /**
         * Enables the section and resets all sections, then notifies the adapter so the list
         * redraws with the new enabled flag and limits.
         */
        override fun <T : Any?> onSectionShown(section: ListAdapterBase<T>) {
            section.isEnabled = true
            hideAllSections()
            optionsAdapter.notifyDataSetChanged()
        }

        override fun <T : Any?> onSectionHidden(section: ListAdapterBase<T>) {
            section.isEnabled = false
            hideAllSections()
            optionsAdapter.notifyDataSetChanged()
        }

        /**
         * Keeps the section for later resets and appends it, wrapped, to the adapter. The order of
         * these calls in onCreateView sets the row order in the drawer.
         */
        override fun <T : Any?> onSectionAdded(section: ListAdapterBase<T>) {
            sectionsList.add(section)
            optionsAdapter.addSection(AdapterItemHolder.ItemWrapper(section))
        }

    }

    /**
     * Only a successful LOGOUT result does work here, making the chooser refresh its avatars.
     * Every result, handled or not, is still passed to the base class.
     */
    override fun handleRequestResult(requestCode: RequestCode, resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RequestCode.LOGOUT -> accountChooserView.refreshAvatars()
                else -> { }
            }
        }
        super.handleRequestResult(requestCode, resultCode, intent)
    }

    fun updateDrawerState(isEnabled: Boolean) {
    }

    fun refreshAccounts() {
        accountChooserView.onResumeView()
    }

    /**
     * Restarts from ClearTaskActivity: CLEAR_TASK together with NEW_TASK removes every activity in
     * the current task before the new one starts, and finish() closes this activity. The isAdded
     * check skips all of this while detached, because requireActivity would throw.
     */
    override fun toggle() {
        if (isAdded) {
            val intent = Intent(activity, ClearTaskActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            requireActivity().startActivity(intent)
            requireActivity().finish()
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Both casts share one try, so a host missing either interface fails at once with a
        // message naming both. After this block both callbacks are non-null, which is why the !!
        // below holds.
        try {
            hostCallbacks = activity as MailboxProfileListener
            secondaryHostCallbacks = activity as MainScreenCallbacks
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement both" + MailboxProfileListener::class.java.simpleName + " and " + MainScreenCallbacks::class.java.simpleName)
        }
        // The application context is used for service lookups and for most views; views that need
        // an activity get requireActivity() instead.
        val applicationContext = activity.applicationContext
        val designManager = Locator.from(applicationContext).locate<DesignProvider>(DesignProvider::class.java)
        val portalManager = Locator.from(applicationContext).locate<SessionCallbacks>(SessionCallbacks::class.java)
        dataManager = CommonDataManager.from(activity)
        accountChooserView = LeelooAccountChooserView(applicationContext, this,
                requireActivity(),
                presenterFactory,
                hostCallbacks!!,
                this,
                secondaryHostCallbacks!!,
                designManager)

        portalOptionView = PortalOptionView(requireActivity(), presenterFactory)
        bonusSectionView = BonusSectionView(presenterFactory, applicationContext, requireActivity(), this)
        cloudSectionView = CloudSectionView(applicationContext, requireActivity(), this, presenterFactory)
        paymentsSectionView = PaymentsSectionView(activity, presenterFactory)
        marusiaView = MarusiaView(requireActivity(), dataManager, presenterFactory, portalManager)
        optionsView = LeelooOptionsView(applicationContext, requireActivity(), dataManager, sections, portalManager.serviceMatcher)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created in onCreate, after onAttach and before onCreateView registers the sheet callback
        // that uses it.
        accountsAnalytic = AccountsAnalytics(requireActivity())
    }

    @SuppressLint("NewApi")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = super.onCreateView(inflater, container, savedInstanceState)

        // Inflated without a parent, then added with addHeaderView so it scrolls with the list.
        // Both the chooser and the options view bind into it.
        val header = inflater.inflate(R.layout.leeloo_account_drawer_list_header, null)

        accountChooserView.bindHeader(header)
        optionsView.bindHeader(header)

        //init list
        accountSettingsList = layout.findViewById(R.id.account_settings_list)
        accountSettingsList.overScrollMode = View.OVER_SCROLL_NEVER
        accountSettingsList.setOnScrollListener(scrollListener)
        // Starts empty and is filled by the calls below, so reordering those lines reorders the
        // drawer.
        optionsAdapter = FolderSectionAdapter(activity, *emptyArray())
        portalOptionView.attachSectionHolder(sections)
        optionsView.addVideoCallsOption(optionsAdapter)
        optionsView.addCovidOption(optionsAdapter)
        marusiaView.bindSectionItems(sections)
        optionsView.addSubscriptionsOption(optionsAdapter)
        cloudSectionView.bindSectionHolder(sections)
        cloudSectionView.setProgressVisible(false)
        optionsView.addCalendarOption(optionsAdapter)
        optionsView.addTodoOption(optionsAdapter)
        // The payments section and the fines option appear only when CloudUtils reports payments
        // as enabled.
        if (CloudUtils.isPaymentsEnabled()) {
            paymentsSectionView.attach(sections)
            optionsView.addFinesOption(optionsAdapter)
        }
        // Passes a title resource and lambdas that add the options for that title. The lambdas are
        // handed over rather than called here, so addSection decides when they run.
        optionsView.addSection(optionsAdapter, R.string.account_settings,
                { optionsView.addSecurityOption(optionsAdapter) },
                { optionsView.addPersonalDataOption(optionsAdapter) }
        )
        optionsView.addSection(optionsAdapter, R.string.mail_settings,
                { optionsView.addApplicationSettingsOption(header, optionsAdapter) },
                { optionsView.addMailSettingsOption(optionsAdapter) },
                { optionsView.addAppearanceOption(optionsAdapter) },
                { optionsView.addAddressBookOption(optionsAdapter) },
                { optionsView.addInformationOption(optionsAdapter) }
        )
        optionsView.addSection(optionsAdapter, R.string.recommendations,
            { bonusSectionView.attach(layout, sections) },
            { optionsView.addOnlineBonusOption(optionsAdapter) }
        )
        optionsView.addSection(optionsAdapter, R.string.contactlistmenu_feedback_leeloo,
            { optionsView.addFeedbackOption(optionsAdapter)}
        )
        // The developer option is added only when the build is not a release build.
        if (!CloudUtils.isReleaseBuild()) {
            optionsView.addDeveloperOption(optionsAdapter)
        }
        // Added last, so the logout label section is the final block of rows.
        sections.onSectionAdded(
            AccountLabelSection(
                context,
                accountChooserView.createLogoutOption()
            ))
        // ListView on older platforms requires headers to be added before the adapter is set, so
        // this order must stay.
        accountSettingsList.addHeaderView(header)
        accountSettingsList.adapter = optionsAdapter
        accountSettingsList.onItemClickListener = this
        // The callback removes itself once the sheet is hidden. Collapse and expand are reported
        // to analytics only while the fragment is attached.
        addStateCallback {
            setOnStateChanged { _, newState ->
                when {
                    newState == BottomSheetBehavior.STATE_HIDDEN ->
                            removeStateCallback(this@addStateCallback)
                    newState == BottomSheetBehavior.STATE_COLLAPSED && isAdded ->
                        accountsAnalytic.onCollapsed()
                    newState == BottomSheetBehavior.STATE_EXPANDED && isAdded ->
                        accountsAnalytic.onExpanded()
                }
            }
        }
        updateDrawerState(promoManager.isPromoEnabled)
        return layout
    }

    /**
     * Pairs with registerObserver2 in onViewCreated, so the observer is registered only while the
     * view exists.
     */
    override fun onDestroyView() {
        optionsView.unregisterObserver2()
        super.onDestroyView()
    }

    /**
     * Clearing both references stops the fragment from holding the host activity after detach.
     */
    override fun onDetach() {
        super.onDetach()
        hostCallbacks = null
        secondaryHostCallbacks = null
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // getItemAtPosition counts the header row, whose item is the null passed to addHeaderView.
        // That row fails the Section check and is ignored, so only Section rows run their
        // clickAction.
        val item = parent.getItemAtPosition(position)
        if (item is FolderSectionAdapter.Section) {
            item.clickAction.run()
        }
    }

    override fun scrollToSection() {

    }

    /**
     * Every resume refreshes the chooser, bonus, payments and options views. paymentsSectionView
     * is refreshed even when payments are disabled and it was never attached.
     */
    override fun onResume() {
        super.onResume()
        accountChooserView.onResumeView()
        bonusSectionView.onResume()
        paymentsSectionView.refresh()
        optionsView.refresh()
    }

    /**
     * Active means only that the fragment is attached to an activity.
     */
    override fun isActive(): Boolean {
        return isAdded
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        optionsView.registerObserver2()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_accounts_drawer
    }

    override fun isHandleVisible(): Boolean {
        return true
    }

    /**
     * Any scroll state change, including the list coming to rest, hides the bonus section view.
     */
    private val scrollListener = object : AbsListView.OnScrollListener {
        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            bonusSectionView.hide()
        }

        override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

        }
    }
}
