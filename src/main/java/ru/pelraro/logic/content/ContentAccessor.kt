package ru.pelraro.logic.content

/**
 * Runs work on mail content with an access holder, so refused checks reach the screen that asked.
 */
interface ContentAccessor {

    fun access(onCancelled: (() -> Boolean)? = null,
               onAccessDenied: (() -> Unit)? = null,
               action: (AccessCallBackHolder) -> Unit)

    /**
     * The action with access, with no handler of a cancelled or denied access.
     */
    fun execute(action: (AccessCallBackHolder) -> Unit) = access(action = action)

    /**
     * The action with access; onCancelled answers a cancelled access.
     */
    fun accessContent(onCancelled: () -> Boolean, action: (AccessCallBackHolder) -> Unit) =
        access(onCancelled = onCancelled, action = action)
}
