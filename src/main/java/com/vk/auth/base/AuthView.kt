package com.vk.auth.base

/**
 * Интерфейс с вью, используемый презентером.
 */
interface AuthView {

    /**
     * BaseAuthFragment toggles the continue button's loading state here, if that button exists.
     */
    fun showProgress(active: Boolean)
    fun setUiLocked(lock: Boolean)

    /**
     * BaseAuthFragment shows this in a cancelable dialog with the auth error title and an OK
     * button. showErrorToast shows a long toast instead.
     */
    fun showErrorMessage(message: String)
    fun showErrorToast(message: String)

    /**
     * Показываем диалог с вопросом
     * @param title заголовок диалога
     * @param message текст вопроса
     * @param positiveText текст кнопки согласия
     * @param positiveClick кнопка согласия
     * @param negativeText текст кнопки отмены
     * @param negativeClick отмена
     * @param cancelable флаг, можно ли закрыть диалог кликом вне его
     * @param cancelClick - действие, вызываемое при закрытии окна
     */
    fun showDialog(
            title: String,
            message: String,
            positiveText: String,
            positiveClick: (() -> Unit)?,
            negativeText: String? = null,
            negativeClick: (() -> Unit)? = null,
            cancelable: Boolean = true,
            cancelClick: (() -> Unit)? = null
    )

}
