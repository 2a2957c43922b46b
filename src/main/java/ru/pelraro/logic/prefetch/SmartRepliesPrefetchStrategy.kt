/*
 * Prefetches smart replies, and its companion policy decides whether the feature is on at all.
 * Start, folder change and refresh each replace the current state with a new FastReplyAnalytics
 * built from that event's mailbox context. A mailbox change goes to switchMailbox instead.
 * Commands come from createPrefetchCommand. The policy needs three things: the smart-replies
 * setting, Android P or newer, and a single-message push type that offers a reply button.
 */
package ru.pelraro.logic.prefetch

import android.content.Context
import android.os.Build
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.PushConfigurationType as PushConfiguration
import ru.pelraro.logic.cmd.prefetch.PrefetchCommand
import ru.pelraro.logic.cmd.prefetch.PrefetchSmartRepliesCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.push.NotificationUpdater
import ru.pelraro.utils.TimeUtils

class SmartRepliesPrefetchStrategy(
  stateContainer: StateContainer,
  dataManager: CommonDataManager,
  mailboxContext: MailboxContext,
) : BasePrefetchStrategy(
  stateContainer,
  dataManager,
  mailboxContext,
) {

  override fun createPrefetchCommand(): PrefetchCommand =
    PrefetchSmartRepliesCommand(dataManager.application, mailboxContext, TimeUtils.Timer2())

  override fun onStart(context: MailboxContext, mode: StateContainer.Mode) {
    // The mode is ignored; start, folder change and refresh all reset the state the same way.
    setState(FastReplyAnalytics(stateContainer, dataManager, context))
  }

  override fun onFolderChanged(mailboxContext: MailboxContext, folderId: Long, mode: StateContainer.Mode) {
    setState(FastReplyAnalytics(stateContainer, dataManager, mailboxContext))
  }

  override fun onMailboxChanged(mailboxContext: MailboxContext) {
    switchMailbox(mailboxContext)
  }

  override fun onRefresh(mailboxContext: MailboxContext, mode: StateContainer.Mode) {
    setState(FastReplyAnalytics(stateContainer, dataManager, mailboxContext))
  }

  companion object SmartRepliesPolicy {
    @JvmStatic
    fun isSmartRepliesEnabled(context: Context): Boolean = isEnabled(context)

    fun isEnabled(context: Context): Boolean {
      val configuration = ConfigurationRepository.from(context).configuration
      return hasReplyPushType(
        smartReply = configuration.notificationSmartRepliesSettings,
        pushButtonTypes = configuration.pushTypes,
      )
    }

    fun hasReplyPushType(
      smartReply: Configuration.NotificationSmartReplies,
      pushButtonTypes: List<PushConfiguration>,
    ): Boolean {
      // A disabled setting or an API level below 28 returns false before the push types are looked
      // at.
      if (!smartReply.isEnabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        return false
      }
      val replyTypes = pushButtonTypes
        .filter { it.type == NotificationUpdater.PushMessageType.SINGLE_MESSAGE }
      if (replyTypes.isEmpty()) {
        return false
      }
      // Example: a SINGLE_MESSAGE type whose buttons include REPLY gives true. SINGLE_MESSAGE
      // types without REPLY give false, and so do other types alone.
      return replyTypes.any { it.buttons.contains(NotificationUpdater.PushAction.REPLY) }
    }
  }
}
