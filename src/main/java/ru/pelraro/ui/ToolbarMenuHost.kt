/*
 * Exposes the toolbar's menu container as the child container; it is null when there is no
 * toolbar.
 */
package ru.pelraro.ui

import android.view.ViewGroup
import ru.pelraro.ui.fragments.mailbox.PromoteMenuHelper

class ToolbarMenuHost(override val toolbar: CustomToolbar?) : PromoteMenuHelper.ToolbarAccess {

    override val childContainer: ViewGroup?
        get() = toolbar?.getMenuContainer() as ViewGroup?
}
