/*
 * Shows one contact's card: it keeps the current ContactInfo, derives a ContactStateModel from it,
 * and publishes the primary action, the secondary actions, the contact rows and the additional
 * info rows through holders the view reads. onStart registers a last-seen listener, then runs
 * state derivation, a database refresh and a muted-state lookup; onStop unregisters the listener.
 * Background work goes through the executor, which is attached to the presenter scope. The
 * database refresh replaces contactInfo with an updated copy and reruns the whole derivation only
 * when that copy differs. User commands (mute, add filter, save) update the model or set event
 * holders.
 */
package ru.pelraro.ui.addressbook.contract

import com.my.mail.R
import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.util.EmailDomainUtils
import ru.pelraro.config.Configuration
import ru.pelraro.data.contact.Contact
import ru.pelraro.executor.TaskExecutor
import ru.pelraro.errors.interceptor.CommandInterceptor
import ru.pelraro.errors.interceptor.ErrorInterceptor
import ru.pelraro.errors.interceptor.InterceptorDelegate
import ru.pelraro.interactors.FeatureFlags
import ru.pelraro.logic.cmd.FilterAlreadyExistCommand
import ru.pelraro.logic.content.EmptyHandler as EmptyCallHandler
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.mailbox.cmd.CommandResult
import ru.pelraro.ui.addressbook.ContactTitleProvider
import ru.pelraro.ui.addressbook.contract.AddressBookViewModel.FilterWindowState
import ru.pelraro.ui.addressbook.contract.AddressBookViewModel.LastSeenStateEvent
import ru.pelraro.ui.addressbook.contract.AddressBookViewModel.SaveContactEvent
import ru.pelraro.ui.addressbook.contract.AddressBookViewModel.ShowFilterToast
import ru.pelraro.ui.addressbook.GenderLabelProvider
import ru.pelraro.ui.addressbook.lastseen.ContactPresenter
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.addressbook.model.AdditionalInfoItem
import ru.pelraro.ui.addressbook.model.AddressBookFilter
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.ContactStateModel
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo
import ru.pelraro.ui.fragments.mailbox.FilterParameters
import ru.pelraro.ui.fragments.view.AddressViewModel
import ru.pelraro.ui.settings.VisibilityController
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.text.StringUtils

@LogConfig(logTag = "ContactInfoInteractorImpl", logLevel = Level.D)
class ContactInfoInteractorImpl(private val dataManager: MailContentManager,
                                private val featureSupportProvider: FeatureFlags,
                                private val lastSeenManager: ContactPresenter,
                                private val accountManager: AccountManagerWrapper,
                                private val executor: TaskExecutor,
                                private val configuration: Configuration,
                                contact: ContactInfo) : BasePresenter(), AddressBookViewModel {

    companion object {
        private val LOG = Log.getLog(ContactInfoInteractorImpl::class.java)
    }

    /**
     * Replaced as a whole by updateContactInfoByDatabase when the stored contact differs, and
     * changed in place for isMuted by setMuted and updateMutedState.
     */
    private var contactInfo = contact
    /**
     * The three createEvent holders carry requests for the duplicate toast, the filter window and
     * saving; the createState holders below carry what the card currently shows.
     */
    private val duplicatesEvent = createEvent<ShowFilterToast>()
    private val mailboxEvent = createEvent<FilterWindowState>()
    private val contactCardEvent = createEvent<SaveContactEvent>()
    private val lastSeenEvent = createState<LastSeenStateEvent>()
    private val availableActionsEvent = createState<List<Action>>()
    private val primaryActionEvent = createState<Action>()
    private val contactItemsEvent = createState<List<AddressBookFilter>>()
    private val additionalInfoEvent = createState<List<AdditionalInfoItem>>()

    /**
     * Flags that decide which actions exist; written by updateContactState, setMuted,
     * initCallsItem and updateMutedState, and read only through a copy in updateAvailableActions.
     */
    private val stateModel = ContactStateModel()

    /**
     * One instance is kept so that onStop removes the same object onStart added.
     */
    private val lastSeenListener = LastSeenListener()

    inner class LastSeenListener : ContactPresenter.LastSeenListener {
        override fun onLastSeenLoaded(usersLastSeenInfo: UsersLastSeenInfo) {
            // Resolution runs on the executor; if the contact has no e-mail, nothing is published.
            executor.execute { _, _ ->
                val clients = lastSeenManager.resolveClients(usersLastSeenInfo.loadedInfo)
                if (clients.isNotEmpty()) {
                    // resolveClients returns a map, and only the client under the shown contact's
                    // e-mail is shown.
                    contactInfo.email?.let { clients[it] }?.run {
                        lastSeenStateEvents.setValue(LastSeenStateEvent(this))
                    }
                }
            }
        }

    }

    init {
        executor.attach(presenterScope())
    }

    override val lastSeenStateEvents: StateHolder<LastSeenStateEvent>
        get() = lastSeenEvent

    override val action: StateHolder<Action>
        get() = primaryActionEvent

    override val filters: StateHolder<List<AddressBookFilter>>
        get() = contactItemsEvent

    /**
     * The mute request's result goes to a handler that ignores it, and the local flag flips right
     * away, so the notification action switches between TURN_OFF and TURN_ON without waiting for
     * the server.
     */
    override fun setMuted(shouldMute: Boolean) {
        executor.execute { _, _ ->
            dataManager.setSenderMuted(contactInfo.email, shouldMute, EmptyCallHandler())
            stateModel.muted = shouldMute
            contactInfo.isMuted = shouldMute
            updateAvailableActions()
        }
    }

    /**
     * Does nothing for a contact without an e-mail. Otherwise it loads filters with that address
     * as the only sender and checks whether filters already exist for it.
     */
    override fun addFilter() {
        executor.execute { _, networkHandler ->
            val email = contactInfo.email ?: return@execute
            val filterParams = FilterParameters.FilterParametersBuilder().apply {
                setFroms(ArrayList<String>(listOf(email)))
            }.build()

            // await suspends the task until loading ends, so any duplicate toast is set before the
            // filter window.
            val filtersFuture = dataManager.loadFilters(filterParams)
            InterceptorDelegate.of(filtersFuture.future.await())
                    .map(CommandInterceptor(networkHandler, filtersFuture.command))
                    .mapValue {
                        // Example: if two senders already have filters, the toast gets count 2 and
                        // both addresses joined by line breaks.
                        if (it is FilterAlreadyExistCommand && it.alreadyExistFroms.size > 0) {
                            val froms = it.alreadyExistFroms.size
                            val existEmails = StringUtils.stickAtLineBreaks(it.alreadyExistFroms)
                            filterToast.setValue(ShowFilterToast(froms, existEmails))
                        }
                    }
            // The window is requested once the load returns, whether or not duplicates were
            // reported.
            filterWindow.setValue(FilterWindowState(dataManager.mailboxContext.profile.login, email))
        }
    }

    override val filterToast: StateHolder<ShowFilterToast>
        get() = duplicatesEvent

    override val saveContactEvent: StateHolder<SaveContactEvent>
        get() = contactCardEvent

    override fun saveContact() {
        // Sends the current contactInfo, which may already be the copy refreshed from the
        // database.
        saveContactEvent.setValue(SaveContactEvent(contactInfo))
    }

    override val actions: StateHolder<List<Action>>
        get() = availableActionsEvent

    override val additionalInfo: StateHolder<List<AdditionalInfoItem>>
        get() = additionalInfoEvent

    override val filterWindow: StateHolder<FilterWindowState>
        get() = mailboxEvent

    /**
     * updateContactState publishes from the contact passed in at once; the database refresh and
     * muted lookup run later and republish only if they change something.
     */
    override fun onStart() {
        lastSeenManager.addListener(lastSeenListener)
        updateContactState()
        updateContactInfoByDatabase()
        updateMutedState()
    }

    override fun onStop() {
        lastSeenManager.removeListener(lastSeenListener)
    }

    /**
     * An empty e-mail counts as no e-mail. Example: e-mail null and one phone gives hasEmail false
     * and saveContactAvailable true, so SAVE_CONTACT becomes the only action and the primary one.
     */
    private fun updateContactState() {
        val addressee = contactInfo.email

        stateModel.hasEmail = !addressee.isNullOrEmpty()
        stateModel.saveContactAvailable = !addressee.isNullOrEmpty() || !contactInfo.phones.isNullOrEmpty()
        stateModel.muted = contactInfo.isMuted

        // The first two steps schedule background work and later publish again.
        // updateMutedVisibility must run before updateAvailableActions because it sets
        // addFilterAvailable.
        initCallsItem()
        initLastSeenInfo()
        updateMutedVisibility()
        updateContactItems()
        updateAdditionalInfo()
        updateAvailableActions()
    }

    /**
     * All three checks must pass; when the flag is off, the domain lookup and account scan are
     * skipped.
     */
    private fun isEligibleForCallAction(info: ContactInfo): Boolean {
        return featureSupportProvider.isFlag5Enabled &&
                EmailDomainUtils.getDomain(info.email) in configuration.callsConfig.p2pOutgoingDomains &&
                !isOwnAccountEmail(info)
    }

    private fun isOwnAccountEmail(info: ContactInfo): Boolean {
        // Exact string match of the contact's e-mail against each account login, so the user is
        // never offered a call to their own account.
        return dataManager.accounts.map { it.login }.contains(info.email)
    }

    /**
     * Only the first returned model is used, and only if its e-mail still equals the contact's
     * e-mail when the callback runs; its muted flag then overrides the local one.
     */
    private fun updateMutedState() {
        if (contactInfo.email != null) {
            executor.execute { _, _ ->
                dataManager.loadAddressViewModels(contactInfo.email, object : MailContentManager.Handler2<MailContentManager.ViewListener> {
                    override fun handle(callback: MailContentManager.Callback<MailContentManager.ViewListener>) {
                        callback.call(object : MailContentManager.ViewListener {
                            override fun onCompleted(list: MutableList<AddressViewModel>?) {
                                if (list != null && list.isNotEmpty()) {
                                    list[0].run {
                                        if (this.email != contactInfo.email) return
                                        stateModel.muted = isMuted
                                        contactInfo.isMuted = isMuted
                                        updateAvailableActions()
                                    }
                                }
                            }
                        })
                    }
                })
            }
        }
    }

    // Filters are offered only for contacts with an e-mail when filter settings are visible for the current account
    private fun updateMutedVisibility() {
        val login = dataManager.mailboxContext.profile.login
        stateModel.addFilterAvailable = stateModel.hasEmail && VisibilityController.ALL.isEnabled(accountManager, login)
    }

    /**
     * The check reads accounts and configuration on the executor, so the first published action
     * list has no call actions until this task republishes.
     */
    private fun initCallsItem() {
        executor.execute { _, _ ->
            stateModel.callAvailable = isEligibleForCallAction(contactInfo)
            updateAvailableActions()
        }
    }

    /**
     * Returns before scheduling anything when the e-mail is null or empty. The task continues only
     * while lastSeenManager reports syncing.
     */
    private fun initLastSeenInfo() {
        val address = contactInfo.email ?: return
        if (address.isEmpty()) return
        executor.execute { errorHandler, networkHandler ->
            if (!lastSeenManager.isSyncing()) return@execute

            // Addresses already known are published at once from loadedInfo; the ones still needed
            // are passed to syncContacts with this task's handlers.
            val usersLastSeenInfo = lastSeenManager.loadLastSeen(listOf(address))
            usersLastSeenInfo.loadedInfo.let { loaded ->
                if (loaded.isNotEmpty()) {
                    lastSeenManager.resolveClients(loaded)[address]?.run {
                        lastSeenStateEvents.setValue(LastSeenStateEvent(this))
                    }
                }
            }
            usersLastSeenInfo.requiredEmails.let { required ->
                if (required.isNotEmpty()) {
                    lastSeenManager.syncContacts(required, errorHandler, networkHandler)
                }
            }
        }
    }

    /**
     * Builds the list in a fixed priority order from a snapshot copy of the flags; the first entry
     * becomes the primary action and the rest the secondary list. Example: e-mail, calls, not
     * muted, filters visible gives WRITE_EMAIL as primary and VOICE_CALL, VIDEO_CALL,
     * TURN_OFF_NOTIFICATION, ADD_FILTER, FIND_FOR_MESSAGES, SAVE_CONTACT as secondary.
     */
    private fun updateAvailableActions() {
        val state = stateModel.copy()

        val actionList = arrayListOf<Action>()

        if (state.hasEmail) actionList.add(Action.WRITE_EMAIL)
        if (state.callAvailable) {
            actionList.add(Action.VOICE_CALL)
            actionList.add(Action.VIDEO_CALL)
        }
        if (state.hasEmail) {
            actionList.add(if (state.muted) Action.TURN_ON_NOTIFICATION else Action.TURN_OFF_NOTIFICATION)
        }
        if (state.addFilterAvailable) actionList.add(Action.ADD_FILTER)
        if (state.hasEmail) actionList.add(Action.FIND_FOR_MESSAGES)
        if (state.saveContactAvailable) actionList.add(Action.SAVE_CONTACT)

        // With no actions, both holders keep their previous values. With exactly one action, only
        // the primary is set and the secondary holder keeps whatever it held before.
        if (actionList.isEmpty()) return
        action.setValue(actionList[0])
        if (actionList.size > 1) {
            actions.setValue(actionList.subList(1, actionList.size))
        }

    }

    private fun updateAdditionalInfo() {
        additionalInfo.setValue(buildAdditionalInfoItems(contactInfo))
    }

    private fun updateContactItems() {
        // The e-mail row comes first, then one row per phone; if there are neither, an empty list
        // is published.
        val items = arrayListOf<AddressBookFilter>()

        contactInfo.email?.let { items.add(AddressBookFilter.EmailItem(it)) }

        contactInfo.phones?.forEach {
            items.add(AddressBookFilter.PhoneItem(it.phone))
        }

        filters.setValue(items)
    }

    /**
     * Rows come in a fixed order and each null field is skipped. A nick equal to the contact's
     * name is left out so the name is not repeated.
     */
    private fun buildAdditionalInfoItems(info: ContactInfo): List<AdditionalInfoItem> {
        val application = dataManager.applicationContext
        val res = application.resources
        val infoItems = arrayListOf<AdditionalInfoItem>()

        info.run {
            val vGender = gender
            val vNick = nick
            val vCompany = company
            val vJob = jobTitle
            val vBoss = boss
            val vSocials = info.socials
            val vBirthday = birthday
            val vComment = comment
            val vAddress = address

            vGender?.let { infoItems.add(AdditionalInfoItem(res.getString(R.string.contact_card_title_gender), it)) }
            vNick?.let {
                if(it != info.name) {
                    infoItems.add(AdditionalInfoItem(res.getString(R.string.contact_card_title_nick), it))
                }
            }
            vCompany?.let { infoItems.add(AdditionalInfoItem(res.getString(R.string.contact_card_title_company), it)) }
            vJob?.let { infoItems.add(AdditionalInfoItem(res.getString(R.string.contact_card_title_job_title), it)) }
            vBoss?.let { infoItems.add(AdditionalInfoItem(res.getString(R.string.contact_card_title_boss), it)) }

            infoItems.addAll(vSocials.map {
                val titleProvider = ContactTitleProvider()
                // Falls back to the raw type string when the provider has no title for it.
                val title = titleProvider.getTitle(dataManager.applicationContext, it.type) ?: it.type
                AdditionalInfoItem(title, it.value)
            })
            vBirthday?.let {
                val format = res.getString(R.string.contact_card_title_birthday)
                val monthName = res.getStringArray(R.array.entryvalues_months_format_date)
                // it.month is used directly as an index into the month array. The year is left out
                // when null; for example, day 5 with month index 2 becomes day 5 followed by the
                // array's third entry.
                val dateValue = if (it.year != null) {
                    "${it.day} ${monthName[it.month]} ${it.year}"
                } else {
                    "${it.day} ${monthName[it.month]}"
                }
                infoItems.add(AdditionalInfoItem(format, dateValue))
            }
            vComment?.let { infoItems.add(AdditionalInfoItem(res.getString(R.string.contact_card_title_comment), it)) }
            vAddress?.let { infoItems.add(AdditionalInfoItem(res.getString(R.string.contact_card_title_address), it)) }
        }

        return infoItems

    }


    /**
     * Looks the contact up by serverId when present, otherwise by e-mail; with neither, nothing is
     * queried. Only a successful result holding a non-null Contact is applied.
     */
    private fun updateContactInfoByDatabase() {
        executor.execute { accessErrorHandler, _ ->
            val serverId = contactInfo.serverId
            val email = contactInfo.email
            val queryContactFuture = if (serverId != null) {
                dataManager.getContacts(serverId)
            } else {
                if (email == null) return@execute
                dataManager.searchContacts(email)
            }

            InterceptorDelegate(queryContactFuture.future.await())
                    .intercept(ErrorInterceptor(accessErrorHandler))
                    .mapValue { result ->
                        if (result !is CommandResult.SuccessExecutionResult<*>) return@mapValue
                        (result.result as Contact?)?.run {
                            // The stored data is merged into a copy and compared by equality, so
                            // state is republished only when something actually changed.
                            val newContactInfo = contactInfo.copy()
                            newContactInfo.fillInfoBy(GenderLabelProvider(dataManager.applicationContext), this)
                            if (contactInfo != newContactInfo) {
                                contactInfo = newContactInfo
                                updateContactState()
                            }
                        }
                    }
        }


    }

}
