/*
 * Specializes the base access checker for Long ids by adding the id to the command as an extra
 * folder before it runs.
 */
package ru.pelraro.access

import android.content.Context
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.impl.FilteredFolderCommand

class LongIdAccessChecker(context: Context, mDataManager: MailContentManager)
    : AccessCheckerBase<Long>(context, mDataManager) {

    override fun applyId(accessChecker: FilteredFolderCommand, id: Long) {
        accessChecker.addExtraFolders(id)
    }
}
