/*
 * Declares the contract for tracking the active host account, notifying registered listeners about
 * login, logout, update and switch events, and holding the portal callback and listener hooks.
 */
package ru.pelraro.portal.app.adapter.o

import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo

interface AccountController {
    val activeAccount: HostAccountInfo?
    fun reset()

    fun addAccountListener(listener: AccountListener)
    fun removeAccountListener(listener: AccountListener)

    var portalCallback: PortalCallback?
    fun setPortalListener(listener: PortalListener?)

    interface AccountListener {
        fun onAccountLogout(account: HostAccountInfo)
        // The empty default body means implementers need not handle login.
        fun onAccountLogin(account: HostAccountInfo) {
        }

        fun onAccountUpdated(account: HostAccountInfo)
        fun onAccountSwitched(account: HostAccountInfo)
    }

    interface PortalListener
}
