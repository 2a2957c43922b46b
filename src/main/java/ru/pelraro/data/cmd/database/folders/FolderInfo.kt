/*
 * Pairs a folder id with its update time and server message id.
 */
package ru.pelraro.data.cmd.database.folders

data class FolderInfo(
		val folderId: Long,
		val lastUpdateTime: Long,
		val serverLastMessageId: String)
