/*
 * Carries a thread model fixed at construction to a ThreadLoadListener through onThreadLoaded.
 * MailThreadLoader only builds it with a non-null model.
 */
package ru.pelraro.threads.content

import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.MailContentManager

internal class ThreadModelCallback internal constructor(private val model: ThreadModel?) : MailContentManager.Callback<MailThreadLoader.ThreadLoadListener> {
    override fun call(callee: MailThreadLoader.ThreadLoadListener) {
        callee.onThreadLoaded(model)
    }
}
