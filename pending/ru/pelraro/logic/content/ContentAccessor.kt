package ru.pelraro.logic.content

/**
 * Runs work on mail content with an access holder, so refused checks reach the screen that asked.
 */
interface ContentAccessor {

    fun access(onCancelled: (() -> Boolean)? = null,
               onAccessDenied: (() -> Unit)? = null,
               action: (AccessCallBackHolder) -> Unit)
}
