/*
 * Loads the kept users from usersStore when the view attaches, and shows them with one selected.
 * The view reports later picks through onUserSelected. onContinueClick signs the selected user in
 * with their exchange token through AuthHelper and remembers them in signingInUser. If the token
 * is rejected, onInvalidExchangeToken deletes that user from the store and redraws the list. The
 * selection lives only in selectedUserId, which the owner can read back with getSelectedUserId.
 */
package com.vk.auth.init.exchange

import com.vk.auth.AuthHelper
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.main.AuthStatSender
import com.vk.auth.terms.TermsPresenter
import com.vk.superapp.core.api.models.AuthAnswer

/**
 * Signs in one of the users kept on this device by the exchange token kept for them; a user whose
 * token the server rejects is forgotten.
 */
open class ExchangeLoginPresenter(private var selectedUserId: Int?) : BaseAuthPresenter<ExchangeLoginView>(), TermsPresenter {

    override val authScreen = AuthStatSender.Screen.UNKNOWN

    override var termsAreConfirmed: Boolean = true

    private var users: List<UserItem> = emptyList()

    private var signingInUser: UserItem? = null

    fun getSelectedUserId(): Int? = selectedUserId

    override fun attachView(view: ExchangeLoginView) {
        super.attachView(view)
        showUsers()
    }

    private fun showUsers() {
        users = usersStore.getUsers(appContext)
        // An id no kept user has falls back to the first user. For example, users [5, 9] with
        // selectedUserId 3 give index 0 and id 5. With no users, getOrNull gives null, so the
        // selection clears while index 0 still goes to the view.
        var selected = users.indexOfFirst { it.userId == selectedUserId }
        if (selected == -1) selected = 0
        selectedUserId = users.getOrNull(selected)?.userId
        view?.showUsers(users, selected)
        // With an empty list there is no one to sign in, so the login button is locked.
        view?.setLoginButtonLocked(users.isEmpty())
    }

    fun onUserSelected(userId: Int) {
        selectedUserId = userId
    }

    fun onRemoveUser(user: UserItem) {
        usersStore.delete(appContext, user.userId)
        // Clearing the selection lets showUsers fall back to the first remaining user.
        if (selectedUserId == user.userId) selectedUserId = null
        showUsers()
    }

    fun onContinueClick() {
        // If no shown user has the selected id, the click does nothing.
        val user = users.firstOrNull { it.userId == selectedUserId } ?: return
        signingInUser = user
        AuthHelper.auth(appContext, authModel, user.exchangeToken, user.userId, usersStore).run()
    }

    override fun onInvalidExchangeToken(authAnswer: AuthAnswer) {
        signingInUser?.let { onRemoveUser(it) }
    }

    fun onUseAnotherAccountCLick() {
        authRouter.openLanding()
    }

    fun onSignUpClick() {
        signUpStrategy.startRegistration()
    }

    override fun onTermsLinkClick() {
        // No country is chosen on this screen, so the links use the default country's ISO code.
        authRouter.openUrl(authModel.getTermsLink(Country.DEFAULT.isoCode))
    }

    override fun onPrivacyLinkCLick() {
        authRouter.openUrl(authModel.getPrivacyLink(Country.DEFAULT.isoCode))
    }
}
