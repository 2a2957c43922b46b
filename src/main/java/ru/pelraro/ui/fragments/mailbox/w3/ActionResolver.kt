/*
 * Base for resolvers that decide, from a context value, whether one menu item is shown and
 * optionally its title and show-as-action flag; null means leave the item unchanged.
 */
package ru.pelraro.ui.fragments.mailbox.w3

import android.content.Context
import ru.pelraro.logic.content.impl.CommonDataManager

/**
 * Object that could decide some menu item behavior
 */
abstract class ActionResolver<ResolveContext>(val context: Context) {

    /**
     * Built lazily on first access, so resolvers that never query it never create it.
     */
    protected val manager: CommonDataManager by lazy {
        CommonDataManager.from(context)
    }

    abstract fun isVisible(resolveContext: ResolveContext): Boolean

    open fun getTitle(resolveContext: ResolveContext): CharSequence? {
        return null
    }

    open fun getAction(resolveContext: ResolveContext): Int? {
        return null
    }

}
