package ru.pelraro.logic.content

/**
 * Runs the work at once with the holder it was made with; the holder's listener hears of refusals.
 */
class ContentAccessorImpl(private val holder: AccessCallBackHolder,
                          private val dataManager: MailContentManager) : ContentAccessor {

    override fun access(onCancelled: (() -> Boolean)?,
                        onAccessDenied: (() -> Unit)?,
                        action: (AccessCallBackHolder) -> Unit) {
        action(holder)
    }
}
