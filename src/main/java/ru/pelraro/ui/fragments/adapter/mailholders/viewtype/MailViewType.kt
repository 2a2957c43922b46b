package ru.pelraro.ui.fragments.adapter.mailholders.viewtype

import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate

/**
 * A kind of letter row that can show plates under the letter (attachment previews, smart
 * replies): it tells which plate the letter's row shows, if any.
 */
interface MailViewType {

    fun getPlateInfo(mailMessageId: String): MailsListPlatesDelegate.PlateInfo?
}
