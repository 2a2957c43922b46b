package ru.pelraro.threads.cache.copy

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.thread.copy.ModelCopier

/**
 * Keeps a copy of each folder, so a folder changed in place later still differs from the cached
 * one.
 */
class MailBoxFolderCopier : ModelCopier<MailBoxFolder>() {
    override fun copy(value: MailBoxFolder): MailBoxFolder = MailBoxFolder(value)
}
