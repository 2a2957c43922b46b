package ru.pelraro.ui.fragments.adapter

import android.content.Context

/**
 * The rows of one account service in the sidebar (calendar, calls, fines...); shown only while
 * the service is available for the account.
 */
open class AccountSettingsSection(context: Context, sections: List<FolderSectionAdapter.Section>) :
        AdapterSection(context, sections)
