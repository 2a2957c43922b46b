/*
 * Keeps a single message id under one key in in-memory storage; saving replaces the previous id,
 * so only the last saved one matches.
 */
package ru.pelraro.logic.plates

import android.text.TextUtils

class PushMessageIdStore(
    private val inMemoryStorage: InMemoryStorage
) {

    fun isMessageFromPush(messageId: String): Boolean {
        // TextUtils.equals compares null-safely, so a null stored value does not throw.
        return TextUtils.equals(inMemoryStorage.getString(MESSAGE_FROM_PUSH), messageId)
    }

    fun clear() {
        inMemoryStorage.putString(MESSAGE_FROM_PUSH, "")
    }

    fun saveMessageId(messageId: String) {
        inMemoryStorage.putString(MESSAGE_FROM_PUSH, messageId)
    }

    private companion object {
        private const val MESSAGE_FROM_PUSH = "message_from_push"
    }
}
