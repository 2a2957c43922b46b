package ru.pelraro.ui.fragments.mailbox.plates

import android.net.Uri
import ru.pelraro.logic.content.MailPaymentsMeta

/**
 * The map of a payment plate: a plate has one when its meta names an address. The map picture is
 * asked of the configured static map service by the address, and a tap opens the address in a map
 * app through a geo link.
 */
object PaymentMapHelper {

    @JvmStatic
    fun hasMap(meta: MailPaymentsMeta): Boolean = !meta.address.isNullOrBlank()

    @JvmStatic
    fun getMapLink(meta: MailPaymentsMeta): String =
        "geo:0,0?q=" + Uri.encode(meta.address.orEmpty())

    /**
     * The picture's URL: the service's own parameters, then the address, the size in pixels and
     * the scale.
     */
    @JvmStatic
    fun buildMapUrl(
        mapUrl: String,
        mapParams: Map<String, String>,
        meta: MailPaymentsMeta,
        width: Int,
        height: Int,
        scale: Int
    ): String {
        val builder = Uri.parse(mapUrl).buildUpon()
        mapParams.forEach { (name, value) -> builder.appendQueryParameter(name, value) }
        return builder
            .appendQueryParameter("text", meta.address.orEmpty())
            .appendQueryParameter("size", "$width,$height")
            .appendQueryParameter("scale", scale.toString())
            .build()
            .toString()
    }
}
