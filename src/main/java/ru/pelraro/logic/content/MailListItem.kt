package ru.pelraro.logic.content

/**
 * The mail list entries' type under the name the folder sources use.
 */
typealias MailListItem<ID> = MailItem2<ID>
