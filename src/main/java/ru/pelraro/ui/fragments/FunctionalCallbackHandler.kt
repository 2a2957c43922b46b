/*
 * Adapts a lambda to AccessAction: each access call passes its holder straight to the lambda.
 */
package ru.pelraro.ui.fragments

import ru.pelraro.logic.content.AccessAction
import ru.pelraro.logic.content.AccessCallBackHolder

private class FunctionalCallbackHandler(private val callback: (AccessCallBackHolder) -> Unit) : AccessAction {

    override fun access(holder: AccessCallBackHolder) {
        return callback(holder)
    }
}
