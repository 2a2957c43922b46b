package ru.pelraro.ui

import android.view.ViewGroup
import ru.pelraro.ui.fragments.mailbox.PromoteMenuHelper

class ToolbarMenuHost(private val toolbar: CustomToolbar?) : PromoteMenuHelper.ToolbarAccess {

    override fun getToolbar(): CustomToolbar? = toolbar

    /**
     * Returns null when there is no toolbar.
     */
    override fun getChildContainer(): ViewGroup? = toolbar?.getMenuContainer() as ViewGroup?
}
