/*
 * Stores optional actions for each direction and runs the one matching each fire call. The
 * validator is checked at fire time, so an invalid state or an unset direction makes the call do
 * nothing.
 */
package ru.pelraro.ui.swipe

class SwipeCallback(private val validator: Validatable = AlwaysValid.INSTANCE) {

    private var rightAction: (() -> Unit)? = null
    private var leftAction: (() -> Unit)? = null
    private var downAction: (() -> Unit)? = null
    private var upAction: (() -> Unit)? = null

    fun fireRight() {
        if (validator.isValid()) {
            rightAction?.invoke()
        }
    }

    fun fireLeft() {
        if (validator.isValid()) {
            leftAction?.invoke()
        }
    }

    fun fireDown() {
        if (validator.isValid()) {
            downAction?.invoke()
        }
    }

    fun fireUp() {
        if (validator.isValid()) {
            upAction?.invoke()
        }
    }

    /**
     * Replaces any earlier left action rather than adding to it; the down and up setters behave
     * the same way.
     */
    fun setLeftAction(func: () -> Unit) {
        leftAction = func
    }

    fun setDownAction(func: () -> Unit) {
        downAction = func
    }

    fun setUpAction(func: () -> Unit) {
        upAction = func
    }
}
