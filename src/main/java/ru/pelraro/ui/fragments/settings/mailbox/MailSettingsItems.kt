package ru.pelraro.ui.fragments.settings.mailbox

/**
 * The rows of the mailbox settings screen.
 */
enum class MailSettingsItems {
    GOOGLE_ARCHIVE,
    BCC_MYSELF,
    ADDRESS_BOOK,
    FOLDERS,
    FILTERS,
    SENT_MESSAGES_IMAP
}
