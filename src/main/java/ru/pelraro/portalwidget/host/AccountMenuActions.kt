package ru.pelraro.portalwidget.host

/**
 * Действия с почтовыми аккаунтами, которые виджет поручает приложению.
 */
interface AccountMenuActions {

    fun getAccounts(): List<MailAccountData>

    fun openMessagesFolder(accountLogin: String)

    fun onMailToMyselfClicked()

    fun onNewEmailClicked()

    fun onSignInClicked()
}
