package ru.pelraro.ui.fragments.adapter

import android.content.Context

/**
 * One option row of the sidebar that runs its action (opens a settings screen, the address book);
 * a section of its own, as the sidebar's titled blocks count their rows.
 */
class ActionOptionItem(context: Context, section: FolderSectionAdapter.Section) :
        AccountSettingsSection(context, listOf(section))
