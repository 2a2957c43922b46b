/*
 * Base for mail list plates that holds the context, and a view cache kept in the companion object
 * and so shared by every plate instance. attachView stores views in that cache and subclasses look
 * them up by tag.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.content.Context
import android.view.View
import ru.pelraro.uikit.utils.ViewCache

abstract class BaseMailsListPlate(@get:JvmName("plateContext") protected val context: Context) : MailsListPlateAdapter {
    companion object {
        // Plate views are shared between all plates and reused by their tag
        private val viewCache: ViewCache = ViewCache(16)
    }

    override fun attachView(view: View) {
        viewCache.store(view)
    }

    protected fun findCachedView(tag: String): View? {
        return viewCache.find(tag)
    }

    protected fun getContext(): Context = context
}
