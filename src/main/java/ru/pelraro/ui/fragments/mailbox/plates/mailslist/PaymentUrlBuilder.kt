/*
 * Builds the URL opened for a mails-list payment. Moneta-skin URLs are first rewritten by
 * MonetaPaymentUrlMaker with the mails-list plate source, then every URL gets its from query
 * parameter set to list through UriUtils.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.net.Uri
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.MonetaPaymentUrlMaker
import ru.pelraro.utils.UriUtils

internal object PaymentUrlBuilder {
    fun buildPaymentUrl(url: String, skin: String): String {
        val uri = Uri.parse(
            if (skin == PayFromLetterPlate.MONETA.skin) {
                MonetaPaymentUrlMaker.buildPaymentUrl(
                    url, MonetaPaymentUrlMaker.Source.MAILS_LIST_PLATE
                )
            } else {
                url
            }
        )

        return UriUtils.replaceQueryParameter(uri, "from", from).toString()
    }

    private const val from = "list"
}
