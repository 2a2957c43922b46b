/*
 * Builds a contact-card view model for one contact from the AppComponent and connects it to the
 * Callbacks listener. The init block subscribes to eight view-model streams, and each emission is
 * forwarded to a listener method, some through a check for an empty list. Actions the user picks
 * come in through onActionSelected. They either go to the view model (mute, filter, save) or are
 * answered straight from the contact's own fields.
 */
package ru.pelraro.ui.addressbook.presenter

import ru.pelraro.interactors.AppComponent
import ru.pelraro.ui.addressbook.contract.AddressBookViewModel
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.addressbook.model.AddressBookFilter
import ru.pelraro.ui.addressbook.model.AdditionalInfoItem
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.presenter.ContactActionsView.Listener as Callbacks

class ContactActionsPresenter(private val view: Callbacks, interactorFactory: AppComponent, private val contact: ContactInfo) : ContactActionsView {
    /**
     * Created once per presenter, so every subscription and every mute, save or filter request
     * below works on this contact's card.
     */
    private val viewModel: AddressBookViewModel = interactorFactory.createContactCard(contact)

    init {
        viewModel.run {
            saveContactEvent.observe {
                view.onContactChanged(it.contactInfo)
            }
            lastSeenStateEvents.observe {
                view.onClientsResolved(it.lastSeenInfo)
            }
            filterWindow.observe {
                view.onCopyValue(it.login, it.email)
            }
            filterToast.observe {
                with(it) { view.onItemClicked(filterAlreadyExistSize, alreadyExistFroms) }
            }
            actions.observe {
                handleActions(it)
            }
            action.observe {
                view.onActionPerformed(it)
            }
            additionalInfo.observe {
                handleAdditionalInfo(it)
            }
            filters.observe {
                view.onFieldsChanged(it)
            }
        }
        // Shows the name if it is non-empty and falls back to the email otherwise; if the name is
        // "" and the email is null, onLinkClicked is not called at all.
        with(contact.name) { if (isNotEmpty()) this else contact.email }?.run {
            view.onLinkClicked(this)
        }
    }

    /**
     * An empty list ends the call flow only when no action has been emitted yet; once the action
     * stream holds a value, an empty list is ignored.
     */
    private fun handleActions(actions: List<Action>) {
        if (actions.isNotEmpty()) {
            view.onActionsShown(actions)
        } else if (viewModel.action.value == null) {
            view.onCallCancelled()
        }
    }

    /**
     * An empty list dismisses the panel instead of showing nothing.
     */
    private fun handleAdditionalInfo(items: List<AdditionalInfoItem>) {
        if (items.isNotEmpty()) {
            view.onAdditionalInfoShown(items)
        } else {
            view.onDismissed()
        }
    }

    override fun showContactDetails(mainInfoItem: AddressBookFilter) {
    }

    //region actions
    override fun onActionSelected(action: Action) {
        when (action) {
            Action.WRITE_EMAIL -> callNumber()
            Action.VOICE_CALL -> onVoiceCall()
            Action.VIDEO_CALL -> onVideoCall()
            Action.TURN_ON_NOTIFICATION -> setMuted(false)
            Action.TURN_OFF_NOTIFICATION -> setMuted(true)
            Action.ADD_FILTER -> addFilter()
            Action.FIND_FOR_MESSAGES -> searchMessages()
            Action.SAVE_CONTACT -> saveContact()
            Action.MORE -> showMore()
            else -> {
            }
        }
    }

    private fun setMuted(muted: Boolean) {
        viewModel.setMuted(muted)
    }

    private fun searchMessages() {
        contact.email?.let {
            view.onEmailClicked(it)
        }
    }

    /**
     * Reads the latest cached last-seen event; before any has arrived, the listener gets null
     * alongside the contact.
     */
    private fun showLastSeenInfo(withVideo: Boolean) {
        view.onInfoLoaded(withVideo, contact, viewModel.lastSeenStateEvents.value?.lastSeenInfo)
    }

    private fun onVoiceCall() {
        showLastSeenInfo(false)
    }

    private fun onVideoCall() {
        showLastSeenInfo(true)
    }

    private fun callNumber() {
        // The full value is preferred because `also` returns it non-null, so the email is used
        // only when full is null; if both are null, no callback fires.
        contact.full?.also { view.onCallNumber(it) } ?: contact.email?.also { view.onCallNumber(it) }
    }

    private fun showMore() {
        view.onMoreRequested()
    }

    private fun saveContact() {
        viewModel.saveContact();
    }

    private fun addFilter() {
        viewModel.addFilter();
    }
    //endregion
}
