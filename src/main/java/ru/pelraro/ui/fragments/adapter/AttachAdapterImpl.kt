/*
 * Builds each sidebar option as a FolderSectionAdapter.Section from the given action, one shared
 * icon and a label read from string resources through the context on each call. Which option a
 * call yields depends only on the method called, and for the two overloaded names also on whether
 * the action is a Runnable or a Kotlin function.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import com.my.mail.R

/**
 * The app's option rows, all drawn with the sidebar option icon.
 */
class AttachAdapterImpl(private val context: Context) : AdapterContract {

    /**
     * Each call makes a new Section with nothing cached, so two calls for the same option give two
     * distinct objects.
     */
    private fun section(action: Runnable, labelRes: Int) =
        FolderSectionAdapter.Section(action, R.drawable.sidebar_option_icon, context.getString(labelRes))

    override fun addressBook(action: Runnable) = section(action, R.string.sidebar_option_address_book)

    override fun appearance(action: Runnable) = section(action, R.string.sidebar_option_appearance)

    override fun calendar(action: Runnable) = section(action, R.string.sidebar_option_calendar)

    override fun videoCalls(action: Runnable) = section(action, R.string.sidebar_option_video_calls)

    override fun subscriptions(action: Runnable) = section(action, R.string.sidebar_option_subscriptions)

    override fun covid(action: Runnable) = section(action, R.string.sidebar_option_covid)

    override fun fines(action: Runnable) = section(action, R.string.sidebar_option_fines)

    override fun information(action: Runnable) = section(action, R.string.sidebar_option_information)

    override fun mailSettings(action: Runnable) = section(action, R.string.sidebar_option_mail_settings)

    override fun onlineBonus(action: Runnable) = section(action, R.string.sidebar_option_online_bonus)

    override fun personalData(action: Runnable) = section(action, R.string.sidebar_option_personal_data)

    override fun security(action: Runnable) = section(action, R.string.sidebar_option_security)

    override fun applicationSettings(action: Runnable) = section(action, R.string.sidebar_option_application_settings)

    override fun todo(action: Runnable) = section(action, R.string.sidebar_option_todo)

    override fun developer(action: Runnable) = section(action, R.string.sidebar_option_developer)

    /**
     * The feedback label comes from the contact list menu's strings rather than from the sidebar
     * option strings.
     */
    override fun feedback(action: Runnable) = section(action, R.string.contactlistmenu_feedback_leeloo)

    /**
     * The label depends on the overload the compiler picks: a Runnable gives the portal row, a
     * Kotlin function the assistant row.
     */
    override fun setClickAction(action: Runnable) = section(action, R.string.sidebar_option_portal)

    /**
     * The Kotlin function is wrapped in a Runnable, so every Section holds the same kind of
     * action.
     */
    override fun setClickAction(action: () -> Unit) = section(Runnable(action), R.string.sidebar_option_assistant)

    /**
     * Same split as setClickAction: a Runnable gives the cloud row, a Kotlin function the payments
     * row.
     */
    override fun withClickAction(action: Runnable) = section(action, R.string.sidebar_option_cloud)

    override fun withClickAction(action: () -> Unit) = section(Runnable(action), R.string.sidebar_option_payments)

    override fun createLogoutItem(action: Runnable) = section(action, R.string.sidebar_option_logout)

    override fun createBonusItemInfo(action: Runnable) = section(action, R.string.sidebar_option_bonus)
}
