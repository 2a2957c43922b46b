package ru.pelraro.search.portalwidget.widget.ui

/**
 * Where an account is shown: the single account block or a row of the accounts list.
 */
internal enum class MailAccountView {
    SINGLE_ACCOUNT,
    LIST_ITEM
}
