package ru.pelraro.portal.kit

import android.os.Bundle
import ru.pelraro.portal.app.adapter.AppInfo

/**
 * Shows one portal app tab at a time and keeps the tabs' state.
 */
interface TabController {
    fun showTab(destination: AppInfo)

    fun dismissAll()

    fun restoreState(savedInstanceState: Bundle)

    fun onSaveInstanceState(outState: Bundle)
}
