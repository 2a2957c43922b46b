package ru.pelraro.ui.fragments.adapter

import android.content.Context

/**
 * One option row of the sidebar that runs its action (opens a settings screen, the address book).
 */
class ActionOptionItem(context: Context, section: FolderSectionAdapter.Section) :
        AdapterSection(context, listOf(section))
