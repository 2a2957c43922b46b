package ru.pelraro.logic.content

/**
 * Runs content work with a holder that is already set: refusals go to that holder's listener.
 */
class PromoDialogFragmentImpl(private val holder: AccessCallBackHolder,
                              private val dataManager: MailContentManager) : PromoDialogFragment {

    override fun dispatch(action: AccessAction, callback: AccessCallBack?) {
        AccessDispatcher(holder.errorListener, dataManager).dispatch(action, callback)
    }
}
