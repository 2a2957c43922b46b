/*
 * Builds the entries of an options menu and keeps the feature-dependent entries in step with the
 * current mailbox. Each add...Option method creates an item through AdapterFactory and gives it a
 * click action. That action opens a settings activity, launches an app or navigates to a link. The
 * method then appends the item to the given FolderSectionAdapter. Items gated by a
 * ConditionChecker or DualModeService are kept in fields, so onMailboxContextChanged can re-check
 * them and show or hide them through sectionHolder. addSection groups several add calls under a
 * titled divider, which is hidden when none of the grouped items reports isEnabled.
 */
package ru.pelraro.ui.options

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.ConditionChecker
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.navigation.ContactFilterNavigator
import ru.pelraro.logic.navigation.NavigationObserver
import ru.pelraro.logic.navigation.executor.ActivityExecutor
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.portal.kit.AppLauncher
import ru.pelraro.portal.portal.ServiceMatcher
import ru.pelraro.ui.TodoLauncher
import ru.pelraro.ui.fragments.adapter.AccountDividerAdapter
import ru.pelraro.ui.fragments.adapter.AccountSettingsSection
import ru.pelraro.ui.fragments.adapter.ActionOptionItem
import ru.pelraro.ui.fragments.adapter.AdapterFactory
import ru.pelraro.ui.fragments.adapter.AdapterItemHolder.ItemWrapper as AdapterItemHolder
import ru.pelraro.ui.fragments.adapter.AdapterSection
import ru.pelraro.ui.fragments.adapter.FolderSectionAdapter
import ru.pelraro.ui.fragments.adapter.Label
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.ui.fragments.settings.DeveloperSettingsActivity
import ru.pelraro.ui.fragments.settings.appearance.AppearanceSettingsActivity
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity
import ru.pelraro.ui.fragments.settings.information.InformationSettingsActivity
import ru.pelraro.ui.fragments.settings.mailbox.MailSettingsActivity
import ru.pelraro.ui.fragments.settings.personaldata.PersonalDataSettingsActivity
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsActivity
import ru.pelraro.calls.launcher.CallLauncher
import ru.pelraro.utils.Locator

class LeelooOptionsView(
        context: Context,
        activity: Activity,
        dataManager: MailContentManager,
        private val sectionHolder: SectionHolder,
        private val serviceModeResolver: ServiceMatcher
) : OptionsView(context, activity, dataManager) {

    /**
     * Each section field stays null until its add method runs. updateSectionVisibility ignores
     * null, so a context change before the menu is built leaves these entries untouched.
     */
    private var videoCallsSection: AdapterSection? = null
    private var onlineBonusSection: AdapterSection? = null
    private var todoSection: AdapterSection? = null
    private var calendarSection: AdapterSection? = null
    private var subscriptionsSection: AdapterSection? = null
    private var securitySection: AdapterSection? = null
    private var unusedSection: AdapterSection? = null
    private var finesSection: AdapterSection? = null
    private var covidSection: AdapterSection? = null
    /**
     * Read once when the view is built. The click actions read their URLs from this object when
     * they fire, not when the item is added.
     */
    private val configuration = ConfigurationRepository.from(context).configuration

    /**
     * A null checker means no context condition, so the result is true. Otherwise the current
     * mailbox context must match the checker for this Android context.
     */
    private fun isContextAvailable(checker: ConditionChecker<Context>?): Boolean {
        return checker == null || dataManager.mailboxContext.matchesAny(checker, context)
    }

    private fun openAddressBook() {
        AppLauncher.launchApp(activity, "AddressBook")
    }

    private fun openApplicationSettings() {
        // The promo state is reported before promoManager is told that settings were opened, so
        // the event reflects the state at the moment of the click.
        MailAppDependencies.analytics(context).openSettingsAction(promoManager.hasSettingsPromo())
        promoManager.onSettingsOpened()
        val intent = Intent(activity, ApplicationSettingsActivity::class.java)
        activity.startActivity(intent)
    }

    private fun openAppearanceSettings() {
        val intent = Intent(activity, AppearanceSettingsActivity::class.java)
        activity.startActivity(intent)
    }

    /**
     * The navigation target receives the active login under "account_login". The !! throws if no
     * login is active, so every link opened here needs an active account. The navigation result is
     * observed on the main-thread scheduler, and NavigationObserver hands it to the executor bound
     * to this activity.
     */
    private fun openLink(url: String) {
        val executor = ActivityExecutor(activity)
        executor.arguments.putString("account_login", dataManager.activeLogin!!)
        Locator.from(context).locate(ContactFilterNavigator::class.java).navigate(url).observe(Schedulers.mainThread(), NavigationObserver(executor))
    }

    private fun openDeveloperSettings() {
        val intent = Intent(activity, DeveloperSettingsActivity::class.java)
        activity.startActivity(intent)
    }

    private fun openInformationSettings() {
        val intent = Intent(activity, InformationSettingsActivity::class.java)
        activity.startActivity(intent)
    }

    private fun openMailSettings() {
        val intent = Intent(activity, MailSettingsActivity::class.java)
        activity.startActivity(intent)
    }

    private fun openPersonalDataSettings() {
        val intent = Intent(activity, PersonalDataSettingsActivity::class.java)
        activity.startActivity(intent)
    }

    /**
     * A null service means the item has no service condition.
     */
    private fun isServiceAvailable(service: DualModeService?): Boolean {
        return service == null || serviceModeResolver.matches(service)
    }

    /**
     * Both checks must pass for the section to be shown. For example, a calendar section whose
     * CALENDAR checker matches while serviceModeResolver rejects DualModeService.CALENDAR is
     * hidden. A null section is a no-op.
     */
    private fun updateSectionVisibility(section: AdapterSection?, checker: ConditionChecker<Context>?, service: DualModeService?) {
        section?.run {
            if (isContextAvailable(checker) && isServiceAvailable(service)) {
                sectionHolder.show(this)
            } else {
                sectionHolder.hide(this)
            }
        }
    }

    /**
     * The address book item is not kept in a field, so its visibility is decided only here, by the
     * service check alone. Later context changes do not re-evaluate it.
     */
    fun addAddressBookOption(optionAdapter: FolderSectionAdapter) {
        val adapter = AdapterFactory.create(context).addressBook(Runnable(::openAddressBook))
        val addressBookItem = ActionOptionItem(activity, adapter)
        optionAdapter.addItem(AdapterItemHolder(addressBookItem))
        updateSectionVisibility(addressBookItem, null, DualModeService.ADDRESS_BOOK)
    }

    fun addAppearanceOption(optionAdapter: FolderSectionAdapter) {
        val adapter = AdapterFactory.create(context).appearance(Runnable(::openAppearanceSettings))
        optionAdapter.addItem(AdapterItemHolder(ActionOptionItem(activity, adapter)))
    }

    fun addCalendarOption(optionAdapter: FolderSectionAdapter) {
        // The analytics event is sent first, then the calendar URL from calendarTodoConfig is
        // opened through openLink.
        val calendarAdapter = AdapterFactory.create(context).calendar(Runnable {
            MailAppDependencies.analytics(context).sendCalendarClickAnalytics()
            configuration.calendarTodoConfig.calendarUrl
                    .also(::openLink)
        })
        // The section is stored so that onMailboxContextChanged can re-check it with the same
        // checker and service as below.
        calendarSection = AccountSettingsSection(activity, listOf(calendarAdapter)).also {
            optionAdapter.addItem(AdapterItemHolder(it))
        }

        updateSectionVisibility(calendarSection, ConditionChecker.CALENDAR, DualModeService.CALENDAR)
    }

    fun addVideoCallsOption(optionAdapter: FolderSectionAdapter) {
        // The call launcher is started with the application context passed to this view, not with
        // the activity.
        val addVideocallsAdapter = AdapterFactory.create(context).videoCalls(Runnable {
            MailAppDependencies.analytics(context).onVideocallsInMenuClicked()
            CallLauncher.launch(context) })
        videoCallsSection = AccountSettingsSection(activity, listOf(addVideocallsAdapter)).also {
            optionAdapter.addItem(AdapterItemHolder(it))
        }

        updateSectionVisibility(videoCallsSection, ConditionChecker.VIDEO_CALLS, DualModeService.VIDEOCALLS)
    }

    fun addSubscriptionsOption(optionAdapter: FolderSectionAdapter) {
        // The subscriptions entry opens the cleanMasterUrl link and sends no analytics event.
        val addSubscriptionsAdapter = AdapterFactory.create(context).subscriptions(Runnable {
            configuration.cleanMasterUrl.also(::openLink)
        })
        subscriptionsSection = AccountSettingsSection(activity, listOf(addSubscriptionsAdapter)).also {
            optionAdapter.addItem(AdapterItemHolder(it))
        }

        updateSectionVisibility(subscriptionsSection, ConditionChecker.SUBSCRIPTIONS, DualModeService.SUBSCRIPTIONS)
    }

    fun addCovidOption(optionAdapter: FolderSectionAdapter) {
        val covidAdapter = AdapterFactory.create(context).covid(Runnable {
            MailAppDependencies.analytics(context).sendCovidClickAnalytics()
            configuration.covidUrl
                    .also(::openLink)
        })
        covidSection = AccountSettingsSection(activity, listOf(covidAdapter)).also {
            optionAdapter.addItem(AdapterItemHolder(it))
        }

        // The COVID entry has no service condition, so only the mailbox context decides its
        // visibility.
        updateSectionVisibility(covidSection, ConditionChecker.COVID, null)
    }

    fun addFinesOption(optionAdapter: FolderSectionAdapter) {
        val finesAdapter = AdapterFactory.create(context).fines(Runnable {
            // Unlike the other links, the fines URL comes from a string resource rather than the
            // configuration. It is opened before the analytics event is sent.
            context.getString(R.string.add_documents_url).also(::openLink)
            MailAppDependencies.analytics(context).sendFinesClickAnalytics()
        })
        finesSection = AccountSettingsSection(activity, listOf(finesAdapter)).also {
            optionAdapter.addItem(AdapterItemHolder(it))
        }

        updateSectionVisibility(finesSection, ConditionChecker.FINES, null)
    }

    /**
     * Each function passed in must append exactly one AccountSettingsSection to optionAdapter. The
     * divider is appended first so that it sits directly above the items the functions add.
     */
    fun addSection(optionAdapter: FolderSectionAdapter, title: Int, vararg addSections: () -> Unit) {
        val divider = AccountDividerAdapter(activity, Label(activity.getString(title)))

        optionAdapter.addItem(AdapterItemHolder(divider))
        addSections.forEach(Function0<Unit>::invoke)

        // The divider is shown only if at least one of the sections just added is enabled
        var isSectionVisible = false

        // The range covers the last addSections.size items, which are the ones the callbacks just
        // appended. For example, with three callbacks and a count of 10 afterwards, indices 7, 8
        // and 9 are checked. The cast throws if any of them is not an AccountSettingsSection.
        for (i in optionAdapter.count - addSections.size until optionAdapter.count) {
            val sectionAdapter = (optionAdapter.getAdapter(i) as AccountSettingsSection)
            if (sectionAdapter.isEnabled) {
                sectionHolder.show(divider)
                isSectionVisible = true
                break
            }
        }

        // This also covers a call with no functions. The range is then empty, so the divider ends
        // up hidden.
        if (!isSectionVisible) {
            sectionHolder.hide(divider)
        }

    }

    fun addInformationOption(optionAdapter: FolderSectionAdapter) {
        val informationAdapter = AdapterFactory.create(context).information(Runnable(::openInformationSettings))
        // Information is wrapped in an AccountSettingsSection with no visibility checks, so it can
        // be passed to addSection and always counts by its own isEnabled.
        optionAdapter.addItem(AdapterItemHolder(AccountSettingsSection(activity, listOf(informationAdapter))))
    }

    fun addMailSettingsOption(optionAdapter: FolderSectionAdapter) {
        val mailSettingsAdapter = AdapterFactory.create(context).mailSettings(Runnable(::openMailSettings))
        optionAdapter.addItem(AdapterItemHolder(ActionOptionItem(activity, mailSettingsAdapter)))
    }

    fun addOnlineBonusOption(optionAdapter: FolderSectionAdapter) {
        val onlineBonusAdapter = AdapterFactory.create(context).onlineBonus(Runnable {
            MailAppDependencies.analytics(context).sendOnlineBonusClickAnalytics()
            configuration.onlineBonusUrl
                    .also(::openLink)
        })
        onlineBonusSection = AccountSettingsSection(activity, listOf(onlineBonusAdapter)).also {
            optionAdapter.addItem(AdapterItemHolder(it))
        }

        updateSectionVisibility(onlineBonusSection, ConditionChecker.ONLINE_BONUS, null)
    }

    fun addPersonalDataOption(optionAdapter: FolderSectionAdapter) {
        val personalDataAdapter = AdapterFactory.create(context).personalData(Runnable(::openPersonalDataSettings))
        optionAdapter.addItem(AdapterItemHolder(ActionOptionItem(activity, personalDataAdapter)))
    }

    fun addSecurityOption(optionAdapter: FolderSectionAdapter) {
        val securityAdapter = AdapterFactory.create(context).security(Runnable(::openSecuritySettings))
        // The security entry is an ActionOptionItem stored as a section. It is gated only by the
        // GARAGE_ACCOUNT context condition.
        securitySection = ActionOptionItem(activity, securityAdapter).also {
            optionAdapter.addItem(AdapterItemHolder(it))
        }

        updateSectionVisibility(securitySection, ConditionChecker.GARAGE_ACCOUNT, null)
    }

    fun addApplicationSettingsOption(header: View, optionsAdapter: FolderSectionAdapter) {
        val applicationSettingsAdapter = AdapterFactory.create(context).applicationSettings(Runnable(::openApplicationSettings))
        optionsAdapter.addItem(AdapterItemHolder(ActionOptionItem(activity, applicationSettingsAdapter)))
    }

    fun addTodoOption(optionAdapter: FolderSectionAdapter) {
        val todoAdapter = AdapterFactory.create(context).todo(Runnable {
            TodoLauncher.openTodo(activity)
            MailAppDependencies.analytics(context).clickTodoMenuItem()
        })
        todoSection = AccountSettingsSection(activity, listOf(todoAdapter)).also {
            optionAdapter.addItem(AdapterItemHolder(it))
        }

        updateSectionVisibility(todoSection, ConditionChecker.TODO, DualModeService.TODO)
    }

    fun openSecuritySettings() {
        val intent = Intent(activity, SecuritySettingsActivity::class.java)
        activity.startActivity(intent)
    }

    /**
     * The base class first updates the restore-key button. Then every stored section is re-checked
     * with the same checker and service pair used when it was added.
     */
    override fun onMailboxContextChanged(mailboxContext: MailboxContext) {
        super.onMailboxContextChanged(mailboxContext)
        updateSectionVisibility(videoCallsSection, ConditionChecker.VIDEO_CALLS, DualModeService.VIDEOCALLS)
        updateSectionVisibility(subscriptionsSection, ConditionChecker.SUBSCRIPTIONS, DualModeService.SUBSCRIPTIONS)
        updateSectionVisibility(onlineBonusSection, ConditionChecker.ONLINE_BONUS, null)
        updateSectionVisibility(calendarSection, ConditionChecker.CALENDAR, DualModeService.CALENDAR)
        updateSectionVisibility(securitySection, ConditionChecker.GARAGE_ACCOUNT, null)
        updateSectionVisibility(unusedSection, ConditionChecker.UNUSED, null)
        updateSectionVisibility(finesSection, ConditionChecker.FINES, null)
        updateSectionVisibility(todoSection, ConditionChecker.TODO, DualModeService.TODO)
        updateSectionVisibility(covidSection, ConditionChecker.COVID, null)
    }

    fun addDeveloperOption(optionsAdapter: FolderSectionAdapter) {
        val developerAdapter = AdapterFactory.create(context).developer(Runnable(::openDeveloperSettings))
        optionsAdapter.addItem(AdapterItemHolder(ActionOptionItem(activity, developerAdapter)))
    }
}
