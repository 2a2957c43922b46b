/*
 * Checks access by building a FilteredFolderCommand, whose folder lookups go through the content
 * manager with the given callback holder and profile, and then running it. check runs the command
 * as built. checkAccess first hands the id to applyId, a hook that does nothing here, so
 * subclasses decide how an id changes the command. A new command is built on each call, so no
 * state is kept between checks.
 */
package ru.pelraro.access

import android.content.Context
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.impl.FilteredFolderCommand

open class AccessCheckerBase<ID>(private val context: Context, val mDataManager: MailContentManager) : AccessChecker<ID> {
    private fun createChecker(accessHolder: AccessCallBackHolder, mailboxProfile: MailboxProfile?): FilteredFolderCommand {
        // The command gets the manager's current profile, while folder lookups inside it use the
        // mailboxProfile argument, which may be null, so the two need not match.
        return FilteredFolderCommand(context, mDataManager.currentProfile,
                mDataManager, object : FilteredFolderCommand.FolderResolver {
            override fun resolveFolder(id: Long): MailBoxFolder {
                return mDataManager.findFolderForProfile(accessHolder, id, mailboxProfile)
            }
        })
    }

    @Throws(AccessibilityException::class)
    override fun check(accessHolder: AccessCallBackHolder, mailboxProfile: MailboxProfile?) {
        createChecker(accessHolder, mailboxProfile).run()
    }

    @Throws(AccessibilityException::class)
    override fun checkAccess(accessHolder: AccessCallBackHolder,
                             mailboxProfile: MailboxProfile?, id: ID) {
        val accessChecker = createChecker(accessHolder, mailboxProfile)
        // applyId runs before run so that anything the subclass adds from the id is part of the
        // check.
        applyId(accessChecker, id)
        accessChecker.run()
    }

    open fun applyId(accessChecker: FilteredFolderCommand, id: ID) {}
}
