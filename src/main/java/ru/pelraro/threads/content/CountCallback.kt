/*
 * Carries a count fixed at construction to a ThreadLoadListener, calling onCountChanged with it
 * when call runs.
 */
package ru.pelraro.threads.content

import ru.pelraro.logic.content.MailContentManager

internal class CountCallback internal constructor(private val count: Int) : MailContentManager.Callback<MailThreadLoader.ThreadLoadListener> {
    override fun call(callee: MailThreadLoader.ThreadLoadListener) {
        callee.onCountChanged(count)
    }
}
