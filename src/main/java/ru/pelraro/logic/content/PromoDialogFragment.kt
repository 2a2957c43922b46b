package ru.pelraro.logic.content

/**
 * Runs content work under the access checks of whoever asked: a refused request's callback hears
 * when it may run again.
 */
interface PromoDialogFragment {

    fun dispatch(action: AccessAction, callback: AccessCallBack?)

    fun requestAccess(action: (AccessCallBackHolder) -> Unit, callback: AccessCallBack?) {
        dispatch(AccessAction { holder -> action(holder) }, callback)
    }

    fun execute(action: (AccessCallBackHolder) -> Unit) {
        requestAccess(action, null)
    }

    /**
     * Runs the action under the access checks, with no callback of its own.
     */
    fun perform(action: AccessAction) {
        dispatch(action, null)
    }
}
