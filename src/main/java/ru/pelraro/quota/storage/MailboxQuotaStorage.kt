/*
 * Saves quota numbers for one account in the default shared preferences, putting the login in
 * front of each key so that each login has its own entries. Every write goes through apply.
 * clearSettings removes the same five keys that saveBoxQuotas and saveMailboxSize write.
 */
package ru.pelraro.quota.storage

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class MailboxQuotaStorage(
    private val context: Context,
    private val login: String,
) {
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun saveBoxQuotas(boxQuotas: BoxQuotas) {
        preferences.edit()
            .putInt("${login}box_general", boxQuotas.boxGeneral)
            .putInt("${login}box_send", boxQuotas.boxSend)
            .putInt("${login}attach", boxQuotas.attach)
            .putInt("${login}link_attach", boxQuotas.linkAttach)
            .apply()
    }

    fun saveMailboxSize(size: Int) {
        preferences.edit()
            .putInt("${login}mbox_size", size)
            .apply()
    }

    fun clearSettings() {
        preferences.edit()
            .remove("${login}box_general")
            .remove("${login}box_send")
            .remove("${login}attach")
            .remove("${login}link_attach")
            .remove("${login}mbox_size")
            .apply()
    }

    /**
     * Returns -1 when no size has been saved for this login or after clearSettings.
     */
    fun getMailboxSize() = preferences.getInt("${login}mbox_size", -1)

    /**
     * Returns -1 when the general quota is missing, as in the size getter.
     */
    fun getBoxGeneralQuota() = preferences.getInt("${login}box_general", -1)
}
