/*
 * Reports every text change of the element to the tracker, whatever the change; the before and
 * after callbacks do nothing.
 */
package com.vk.registration.funnels

import android.text.Editable
import android.text.TextWatcher

/**
 * Tells the tracker of each edit of the element's text.
 */
internal class TrackingTextWatcher(
    private val element: TrackingElement,
    private val tracker: ElementsTracker
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Fires when code sets the text too, not only on user edits.
        tracker.trackInteraction(element)
    }

    override fun afterTextChanged(s: Editable?) = Unit
}
