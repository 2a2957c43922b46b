package ru.pelraro.portal.app.adapter

import android.view.View

/**
 * Told when the backdrop covers (true) or uncovers (false) the front view.
 */
interface ViewClickListener {
    fun onViewClicked(view: View?, covered: Boolean)
}
