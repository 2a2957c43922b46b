package ru.pelraro.threads.content

import ru.pelraro.logic.content.AccessAction
import ru.pelraro.logic.content.ContentAccessor

/**
 * A loader of one thread's content that reads it with the accessor's access holder, so a refused
 * access reaches the screen that asked.
 */
abstract class ThreadLoaderBase(private val accessor: ContentAccessor) {

    protected fun access(action: AccessAction) {
        accessor.access { holder -> action.access(holder) }
    }
}
