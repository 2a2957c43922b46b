/*
 * Decides the mail view toolbar. resolve() wraps the header, the optional content and the flags
 * into a ResolveContext. It passes that context, with a fixed map from menu item id to resolver,
 * to buildResolution, which asks each resolver for visibility, title and show-as-action flag. The
 * nested resolvers judge by folder id, attachment count, sender mute state, configuration, or
 * permission checks through the shared manager. The resulting Resolution is what
 * MenuResolutionApplier writes onto a Menu.
 */
package ru.pelraro.ui.fragments.mailbox.w3

import android.content.Context
import android.view.MenuItem
import com.my.mail.R
import ru.pelraro.category.CategoryFactory
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.ConditionChecker
import ru.pelraro.logic.content.FolderTypes
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel
import ru.pelraro.ui.fragments.mailbox.category.SelectCategoryPresenter
import ru.pelraro.util.CloudUtils
import ru.pelraro.util.DarkThemeUtils

/**
 * Resolves the toolbar actions of the mail view
 */
class MailViewActionResolver(private val context: Context) : Resolution.ResolutionBuilder<MailViewActionResolver.ResolveContext>() {

    /**
     * The resolvers already exist once the object is constructed, so each call only evaluates
     * their rules against the new context; conditions and configuration are queried again on every
     * call.
     */
    fun resolve(
        mailHeader: HeaderInfo,
        content: MailMessageContent?,
        senderMuted: Boolean,
        couldChangeLetterRemind: Boolean,
        darkThemeEnabled: Boolean,
        amp: Boolean
    ): Resolution {
        val resolutionContext = ResolveContext(mailHeader, content, senderMuted, couldChangeLetterRemind, darkThemeEnabled, amp)
        return buildResolution(actions, resolutionContext)
    }

    /**
     * Keys are toolbar menu item ids, and ids not listed here are never touched by a resolution.
     * Both attachment items share one rule. Spam/unspam and mute/unmute each use one class with
     * opposite flags, so at most one item of each pair is visible.
     */
    private val actions: Map<Int, ActionResolver<ResolveContext>> = mapOf(
        R.id.toolbar_mailview_action_spam to SpamToggleAction(context, false),
        R.id.toolbar_mailview_action_unspam to SpamToggleAction(context, true),
        R.id.toolbar_mailview_action_change_cat to ChangeCategoryAction(context),
        R.id.toolbar_mailview_action_save_all_attachments to AttachmentsAction(context),
        R.id.toolbar_mailview_action_share_all_attachments to AttachmentsAction(context),
        R.id.toolbar_mailview_action_redirect to RedirectAction(context),
        R.id.toolbar_mailview_action_save_to_cloud to SaveToCloudAction(context),
        R.id.toolbar_mailview_action_move to MoveAction(context),
        R.id.toolbar_mailview_action_mute to MuteAction(context, true),
        R.id.toolbar_mailview_action_unmute to MuteAction(context, false),
        R.id.toolbar_mailview_action_archive to ArchiveAction(context),
        R.id.toolbar_mailview_action_delete to DeleteAction(context),
        R.id.toolbar_mailview_action_unsubscribe to UnsubscribeAction(context),
        R.id.toolbar_mailview_action_remind to RemindAction(context),
        R.id.toolbar_mailview_action_toggle_dark_mode to DarkModeAction(context)
    )

    /**
     * unspam=true makes this the unspam item. The outbox hides both variants, and so do folders
     * 500000, 500001 and 500006. Folder 950 shows only the unspam variant, and every other folder
     * only the spam variant; e.g. folder 950 with unspam=false gives false.
     */
    class SpamToggleAction(context: Context, private val unspam: Boolean) : ActionResolver<ResolveContext>(context) {
        override fun isVisible(resolveContext: ResolveContext): Boolean {
            if (!resolveContext.isOutboxFolder) {
                when (resolveContext.folderId) {
                    500000L, 500001L, 500006L -> return false
                    950L -> return unspam
                    else -> return !unspam
                }
            }
            return false
        }
    }

    /**
     * Visible only when the CHANGE_CATEGORY condition passes for the message's folder and the
     * configured view types contain DOTS.
     */
    class ChangeCategoryAction(context: Context) : ActionResolver<ResolveContext>(context) {

        override fun isVisible(resolveContext: ResolveContext): Boolean {
            val configProvider: ConfigurationRepository = ConfigurationRepository.from(context)
            val config = configProvider.configuration
            val categoryChangeBehavior = config.categoryChangeBehavior
            val hasPermission = hasChangeCategoryPermission(resolveContext.mailHeader)
            if (hasPermission) {
                val categoryViewModel = findCategoryViewModel(resolveContext.mailHeader)
                val type = categoryViewModel.type
                // A NO_CATEGORY view model selects the no-category view types; every other type
                // uses the category view types.
                val typesSet = when (type) {
                    SelectCategoryPresenter.View.ViewModel.Type.NO_CATEGORY -> categoryChangeBehavior.noCategoryViewTypes()
                    else -> categoryChangeBehavior.categoryViewTypes()
                }
                return Configuration.CategoryChangeBehavior.ViewType.DOTS in typesSet
            }
            return false
        }

        private fun findCategoryViewModel(info: HeaderInfo): CategoryViewModel {
            return CategoryFactory.createViewModel(info, context)
        }

        private fun hasChangeCategoryPermission(info: HeaderInfo): Boolean {
            // The condition is checked against the header's folder id, not against the loaded
            // content.
            return manager.runWithParams(ConditionChecker.CHANGE_CATEGORY, ConditionChecker.ContentId(context, info.folderId))
        }
    }

    class AttachmentsAction(context: Context) : ActionResolver<ResolveContext>(context) {

        override fun isVisible(resolveContext: ResolveContext): Boolean {
            // Missing content counts as zero attachments, so the save-all and share-all items need
            // loaded content with at least two attachments; one attachment hides them.
            return (resolveContext.content?.attachCount ?: 0) >= 2
        }
    }

    class RedirectAction(context: Context) : ActionResolver<ResolveContext>(context) {

        override fun isVisible(resolveContext: ResolveContext): Boolean {
            // Needs the REDIRECT condition and a folder other than the outbox.
            return manager.runWithParams(ConditionChecker.REDIRECT) && !resolveContext.isOutboxFolder
        }
    }

    class SaveToCloudAction(context: Context) : ActionResolver<ResolveContext>(context) {

        override fun getTitle(resolveContext: ResolveContext): CharSequence? {
            // A title is produced only when content is loaded, and its plural form follows the
            // attachment count. Null content returns null and keeps the menu's own title.
            return resolveContext.content?.let {
                this.context.resources.getQuantityString(R.plurals.save_attachments_to_cloud, it.attachCount)
            }
        }

        override fun isVisible(resolveContext: ResolveContext): Boolean {
            // Needs the SAVE_TO_CLOUD condition, cloud availability and at least one attachment;
            // null content counts as zero.
            return manager.runWithParams(ConditionChecker.SAVE_TO_CLOUD) &&
                    CloudUtils.isCloudAvailable() &&
                    (resolveContext.content?.attachCount ?: 0) > 0
        }
    }

    class MoveAction(context: Context) : ActionResolver<ResolveContext>(context) {
        override fun isVisible(resolveContext: ResolveContext): Boolean {
            // Move is offered in every folder except the outbox.
            return !resolveContext.isOutboxFolder
        }
    }

    class MuteAction(context: Context, private val mute: Boolean) : ActionResolver<ResolveContext>(context) {
        override fun isVisible(resolveContext: ResolveContext): Boolean {
            val config = ConfigurationRepository.from(this.context).configuration
            // xor selects the variant. With mute=true the item shows only when the sender is not
            // muted; with mute=false it shows only when the sender is muted. E.g. a muted sender
            // shows unmute and hides mute. Both are hidden when the configuration disables address
            // muting.
            return config.isMuteAddressEnabled && (resolveContext.isSenderMuted xor mute)
        }
    }

    class ArchiveAction(context: Context) : ActionResolver<ResolveContext>(context) {

        /**
         * When removal is allowed, the placement is left as declared (null). Otherwise archive is
         * pushed into the overflow. This is the opposite condition to DeleteAction, so when
         * removal is allowed it is delete that moves to the overflow.
         */
        override fun getAction(resolveContext: ResolveContext): Int? {
            return if (manager.isRemovalAllowed()) {
                null
            } else {
                MenuItem.SHOW_AS_ACTION_NEVER
            }
        }

        override fun isVisible(resolveContext: ResolveContext): Boolean {
            // Needs message actions to be allowed and a folder other than the outbox.
            return manager.isMessageActionAllowed() && !resolveContext.isOutboxFolder
        }
    }

    class DeleteAction(context: Context) : ActionResolver<ResolveContext>(context) {

        override fun getAction(resolveContext: ResolveContext): Int? {
            // Delete is always visible. It moves to the overflow only when message actions and
            // removal are both allowed outside the outbox; otherwise its declared placement stays.
            return if (manager.isMessageActionAllowed() && !resolveContext.isOutboxFolder && manager.isRemovalAllowed()) {
                MenuItem.SHOW_AS_ACTION_NEVER
            } else {
                null
            }
        }

        override fun isVisible(resolveContext: ResolveContext): Boolean {
            return true
        }
    }

    class UnsubscribeAction(context: Context) : ActionResolver<ResolveContext>(context) {
        override fun isVisible(resolveContext: ResolveContext): Boolean {
            // All four checks must pass. The header must not be a single message, meaning it is
            // comparable with a mail message or has multiple messages. The UNSUBSCRIBE condition
            // must pass. The content's category metadata must include NEWS_LETTER, which is false
            // for null content or metadata. The folder must be regular.
            return isUnsubscribeAvailable(resolveContext.mailHeader, resolveContext.content)
        }

        private fun isSingleMessage(info: HeaderInfo): Boolean {
            return !info.isComparableWithMailMessage && !info.hasMultipleMessages()
        }

        private fun isRegularFolder(info: HeaderInfo): Boolean {
            // Rejects the listed folder ids, -1 and any outbox folder.
            return info.folderId != 950L &&
                    info.folderId != 500002L &&
                    info.folderId != 500001L &&
                    info.folderId != -1L &&
                    !FolderTypes.isOutbox(info.folderId)
        }

        fun isUnsubscribeAvailable(mailHeader: HeaderInfo, content: MailMessageContent?): Boolean {
            val notSingleMessage = !isSingleMessage(mailHeader)
            val isAllowed = manager.runWithParams(ConditionChecker.UNSUBSCRIBE, context)
            val isNewsletter = content?.categoriesMeta?.contains(MailItemTransactionCategory.NEWS_LETTER) ?: false
            val inRegularFolder = isRegularFolder(mailHeader)
            return notSingleMessage && isAllowed && isNewsletter && inRegularFolder
        }
    }

    class RemindAction(context: Context) : ActionResolver<ResolveContext>(context) {
        override fun isVisible(resolveContext: ResolveContext): Boolean {
            // Visibility depends only on the REMIND condition, never on the message itself.
            return hasRemindPermission()
        }

        private fun hasRemindPermission(): Boolean {
            return manager.runWithParams(ConditionChecker.REMIND, context)
        }

        override fun getTitle(resolveContext: ResolveContext): CharSequence? {
            // Uses the change-date text when the letter's reminder can already be changed, and the
            // plain remind text otherwise.
            val resId = if (resolveContext.couldChangeLetterRemind)
                R.string.action_change_remind_letter_date
            else
                R.string.remind_of_letter
            return this.context.getString(resId)
        }
    }

    class DarkModeAction(context: Context) : ActionResolver<ResolveContext>(context) {
        override fun isVisible(resolveContext: ResolveContext): Boolean {
            val darkThemeUtils = DarkThemeUtils(this.context)
            // Needs the dark theme config to be enabled, the app's dark theme to be active, and a
            // message that is not AMP.
            return darkThemeUtils.getDarkThemeConfig().isEnabled && DarkThemeUtils.isDarkThemeEnabled(this.context) && !resolveContext.isAmp
        }

        override fun getTitle(resolveContext: ResolveContext): CharSequence? {
            // When this mail is already shown dark the item offers to disable dark mode; otherwise
            // it offers to enable it.
            val resId = if (resolveContext.isMailDarkThemeEnabled)
                R.string.action_disable_dark_theme
            else
                R.string.action_enable_dark_theme
            return this.context.getString(resId)
        }
    }

    /**
     * Inputs for one resolve call. folderId and isOutboxFolder are read from the header on each
     * access rather than stored, so data class equality covers only the six constructor values.
     */
    data class ResolveContext(
        val mailHeader: HeaderInfo,
        val content: MailMessageContent?,
        val isSenderMuted: Boolean,
        val couldChangeLetterRemind: Boolean,
        val isMailDarkThemeEnabled: Boolean,
        val isAmp: Boolean
    ) {

        val folderId: Long
            get() = mailHeader.folderId

        val isOutboxFolder: Boolean
            get() = FolderTypes.isOutbox(mailHeader.folderId)
    }

}
