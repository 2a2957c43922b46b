/*
 * One penalty: a sender, a message id and its weight.
 */
package ru.pelraro.data.cmd.database.karma

data class KarmaDegradation(val sender: String, val msgId: String, val weight: Int)
