/*
 * Enum of the actions a contact card can offer, each pairing an icon resource with a title
 * resource. The companion maps every constant to its own fixed string key. Its when has no else
 * branch, so adding a constant fails to compile until a key is added there.
 */
package ru.pelraro.ui.addressbook.model

import com.my.mail.R

/**
 * icon and title are Android resource ids from R (drawable and string), not the resources
 * themselves.
 */
enum class Action(val icon: Int, val title: Int) {

    WRITE_EMAIL(R.drawable.ic_contact_action_message, R.string.compose),
    VOICE_CALL(R.drawable.ic_contact_action_call, R.string.mapp_contact_call),
    VIDEO_CALL(R.drawable.ic_contact_action_videocall, R.string.contact_action_videocall),
    MORE(R.drawable.ic_contact_action_more, R.string.contact_action_more),
    TURN_ON_NOTIFICATION(R.drawable.ic_contact_action_turn_on_notifications, R.string.contact_action_turn_on_notification),
    TURN_OFF_NOTIFICATION(R.drawable.ic_contact_action_turn_off_notification, R.string.contact_action_turn_off_notification),
    ADD_FILTER(R.drawable.ic_contact_action_filter, R.string.add_filter),
    FIND_FOR_MESSAGES(R.drawable.ic_contact_action_all_messages, R.string.mapp_contact_all_letters),
    SAVE_CONTACT(R.drawable.ic_contact_action_save_contact, R.string.save_on_device);

    companion object {
        /**
         * Each constant returns a distinct key, so a key identifies exactly one action.
         */
        fun keyOf(action: Action): String {
            return when (action) {
                WRITE_EMAIL -> "contact_card_action_write"
                VOICE_CALL -> "contact_card_action_call"
                VIDEO_CALL -> "contact_card_action_videocall"
                MORE -> "contact_card_action_more"
                TURN_ON_NOTIFICATION -> "contact_card_action_turn_on_notification"
                TURN_OFF_NOTIFICATION -> "contact_card_action_turn_off_notification"
                ADD_FILTER -> "contact_card_action_add_filter"
                FIND_FOR_MESSAGES -> "contact_card_action_all_messages"
                SAVE_CONTACT -> "contact_card_action_save_contact"
            }
        }
    }
}
