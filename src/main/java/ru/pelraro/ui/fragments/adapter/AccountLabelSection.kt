package ru.pelraro.ui.fragments.adapter

import android.content.Context

/**
 * The account's own row at the end of the sidebar (log out of the account): one labelled action.
 */
class AccountLabelSection(context: Context?, section: FolderSectionAdapter.Section) :
        AdapterSection(context!!, listOf(section))
