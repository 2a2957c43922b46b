/*
 * Lists the ways a new email screen can be opened, each with its analytics name. from looks a
 * value up by constant name, not by analyticsName, and returns null instead of throwing: "REPLY"
 * gives REPLY, "reply" gives null.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

enum class WayToOpenNewEmail(val analyticsName: String) {

    NEW_EMAIL_POPUP_WRITE_EMAIL("new_email_popup_write_email"),
    NEW_EMAIL_POPUP_EMAIL_TO_MYSELF("new_email_popup_email_to_myself"),
    NEW_EMAIL_POPUP_CONTACT_CLICKED("new_email_popup_contact_clicked"),
    FAB_BUTTON("fab"),
    REPLY("reply"),
    SMART_REPLY("smart_reply"),
    SMART_REPLY_FROM_PUSH("smart_reply_from_push"),
    FORWARD("forward"),
    REDIRECT("redirect"),
    DRAFT("draft"),
    FROM_SHORTCUT_TO_MYSELF("from_shortcut_to_myself"),
    SHARE_WITH_MYSELF("share_with_myself"),
    OTHER("other")
    ;

    companion object {
        @JvmStatic
        fun from(name: String): WayToOpenNewEmail? {
            return try {
                WayToOpenNewEmail.valueOf(name)
            } catch(e: IllegalArgumentException) {
                null
            }
        }
    }
}
