/*
 * Builds the background sync commands that prefetch mail for one mailbox. createCommands adds a
 * load-mails command only when both thread checks are off. It then adds one load-folders command
 * for every folder id that getFolderIds collects, if there are any. Both commands are made through
 * SyncCommandBuilder with the BACKGROUND initiator. Preferences and configuration are read again
 * on each call, so the result follows the current settings.
 */
package ru.pelraro.logic.prefetch

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.ConditionChecker
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.sync.SyncCommandBuilder
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.utils.Locator

class MailPrefetchPlanner(
  private val context: Context,
  private val mailboxContext: MailboxContext,
) {
  fun createDefaultCommands(): List<Command<*, *>> =
    createCommands(LoadMailsParams(mailboxContext, 0L, 0, 60))

  fun createCommands(params: LoadMailsParams<Long>): List<Command<*, *>> {
    val commands = mutableListOf<Command<*, *>>()

    // With either thread check on, no load-mails command is added. Only isThreadModeEnabled also
    // puts folder 0L into the folder set.
    if (!isLoginThreadModeEnabled() && !isThreadModeEnabled()) {
      commands.add(
        SyncCommandBuilder
          .from(context)
          .withRequestInitiator(RequestInitiator.BACKGROUND)
          .createLoadMailsCommand(params)
      )
    }

    val folderIds = getFolderIds()
    // An empty folder set adds no folder command, so the returned list can be empty.
    if (folderIds.isNotEmpty()) {
      commands.add(
        SyncCommandBuilder
          .from(context)
          .withRequestInitiator(RequestInitiator.BACKGROUND)
          .createLoadFoldersCommand(mailboxContext, folderIds)
      )
    }
    return commands
  }

  private fun getFolderIds(): Set<Long> {
    // linkedSetOf keeps insertion order and drops duplicates, so meta-thread ids come first and 0L
    // is not added twice.
    val folderIds = linkedSetOf<Long>()
    val configurationRepository = Locator.from(context).locate(ConfigurationRepository::class.java)
    val configuration = configurationRepository.configuration
    if (configuration.isMetaThreadsEnabled) {
      folderIds.addAll(configuration.metaThreadsFolderIds)
    }
    if (isThreadModeEnabled()) {
      folderIds.add(0L)
    }
    return folderIds
  }

  private fun isThreadModeEnabled(): Boolean {
    // True when the profile's thread preference is on or when the mailbox matches the LIST_OPTION
    // condition.
    return ThreadPreferenceActivity.isThreadsEnabled(context, mailboxContext.getProfile()) || mailboxContext.matchesAny(ConditionChecker.LIST_OPTION, context)
  }

  private fun isLoginThreadModeEnabled(): Boolean =
    ThreadPreferenceActivity.isThreadsEnabled(context, mailboxContext.getProfile().getLogin())
}
