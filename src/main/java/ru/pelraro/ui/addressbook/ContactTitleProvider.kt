/*
 * Turns a contact field type string into a localized title for the contact card. The type is
 * looked up in a fixed map of string resource ids, and the id is resolved against the caller's
 * Context on each call.
 */
package ru.pelraro.ui.addressbook

import android.content.Context
import com.my.mail.R

class ContactTitleProvider {

    /**
     * Keys are matched exactly with equals, so "Skype" or "skype " find nothing.
     */
    private val titleLabels = mapOf(
        "other" to R.string.contact_card_title_other,
        "mra" to R.string.contact_card_title_mra,
        "icq" to R.string.contact_card_title_icq,
        "skype" to R.string.contact_card_title_skype,
        "gtalk" to R.string.contact_card_title_gtalk,
        "vk" to R.string.contact_card_title_vk,
        "ok" to R.string.contact_card_title_ok,
        "fb" to R.string.contact_card_title_fb,
        "twitter" to R.string.contact_card_title_twitter,
        "lj" to R.string.contact_card_title_lj,
        "linkedin" to R.string.contact_card_title_linkedin,
        "moikrug" to R.string.contact_card_title_moikrug,
        "wwww" to R.string.contact_card_title_website,
        "jabber" to R.string.contact_card_title_jabber,
        "my" to R.string.contact_card_title_my,
        "flickr" to R.string.contact_card_title_flickr,
        "myspace" to R.string.contact_card_title_myspace,
        "sinaweibo" to R.string.contact_card_title_sinaweibo,
        "applegamecenter" to R.string.contact_card_title_applegamecenter,
        "yahoo" to R.string.contact_card_title_yahoo,
        "msn" to R.string.contact_card_title_msn,
        "aim" to R.string.contact_card_title_aim,
        "qq" to R.string.contact_card_title_qq,
        "gadugadu" to R.string.contact_card_title_gadugadu)

    /**
     * A null or unknown type gives null, not a fallback title; for example "vk" gives the text of
     * contact_card_title_vk, while "other" works only when it is passed explicitly.
     */
    fun getTitle(context: Context, type: String?): String? = titleLabels[type]?.let {
            context.getString(it) }

}
