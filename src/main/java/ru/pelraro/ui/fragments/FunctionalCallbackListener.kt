/*
 * Public adapter that turns a lambda into an AccessAction by passing each holder straight to it.
 */
package ru.pelraro.ui.fragments

import ru.pelraro.logic.content.AccessAction
import ru.pelraro.logic.content.AccessCallBackHolder

class FunctionalCallbackListener(private val callback: (AccessCallBackHolder) -> Unit) : AccessAction {

    override fun access(holder: AccessCallBackHolder) {
        return callback(holder)
    }
}
