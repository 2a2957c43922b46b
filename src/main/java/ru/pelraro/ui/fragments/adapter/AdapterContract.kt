package ru.pelraro.ui.fragments.adapter

/**
 * Builds the sidebar's option rows: each gets its own icon and label and runs the given action
 * when tapped.
 */
interface AdapterContract {

    fun addressBook(action: Runnable): FolderSectionAdapter.Section

    fun appearance(action: Runnable): FolderSectionAdapter.Section

    fun calendar(action: Runnable): FolderSectionAdapter.Section

    fun videoCalls(action: Runnable): FolderSectionAdapter.Section

    fun subscriptions(action: Runnable): FolderSectionAdapter.Section

    fun covid(action: Runnable): FolderSectionAdapter.Section

    fun fines(action: Runnable): FolderSectionAdapter.Section

    fun information(action: Runnable): FolderSectionAdapter.Section

    fun mailSettings(action: Runnable): FolderSectionAdapter.Section

    fun onlineBonus(action: Runnable): FolderSectionAdapter.Section

    fun personalData(action: Runnable): FolderSectionAdapter.Section

    fun security(action: Runnable): FolderSectionAdapter.Section

    fun applicationSettings(action: Runnable): FolderSectionAdapter.Section

    fun todo(action: Runnable): FolderSectionAdapter.Section

    fun developer(action: Runnable): FolderSectionAdapter.Section

    fun feedback(action: Runnable): FolderSectionAdapter.Section

    /** The services (portal) mode's row: its caller hands a Runnable. */
    fun setClickAction(action: Runnable): FolderSectionAdapter.Section

    /** The voice assistant's row: its caller hands a lambda. */
    fun setClickAction(action: () -> Unit): FolderSectionAdapter.Section

    /** The cloud's row: its caller hands a Runnable. */
    fun withClickAction(action: Runnable): FolderSectionAdapter.Section

    /** The payments' row: its caller hands a lambda. */
    fun withClickAction(action: () -> Unit): FolderSectionAdapter.Section

    fun createLogoutItem(action: Runnable): FolderSectionAdapter.Section

    fun createBonusItemInfo(action: Runnable): FolderSectionAdapter.Section
}
