/*
 * Maps a folder to the things that show it in a list: an icon resource, a left padding that grows
 * with nesting depth, and a string tag stored on its view. Each mapping uses FolderTypes checks in
 * a fixed order, and the first match wins. Folders that match nothing get a generic icon and the
 * usual-folder tag. The icon and tag cover different sets of folder types.
 */
@file:JvmName("FolderHelper")

package ru.pelraro.ui.fragments.adapter.folder

import android.content.res.Resources
import android.view.View
import com.my.mail.R
import ru.pelraro.logic.content.BaseFolder
import ru.pelraro.logic.content.FolderTypes

/**
 * The branch order matters. A folder that matches several checks gets the icon of the earliest
 * match, so an access-restricted inbox shows the lock icon and not the inbox icon.
 */
fun <T : BaseFolder> getFolderIcon(folder: T): Int {
    return when {
        folder.isAccessRestricted -> R.drawable.leeloo_ic_folder_lock
        FolderTypes.isIncoming(folder) -> R.drawable.leeloo_ic_folder_inbox
        FolderTypes.isSpam(folder) -> R.drawable.leeloo_ic_folder_spam
        FolderTypes.isSent(folder) -> R.drawable.leeloo_ic_folder_sent
        FolderTypes.isDraft(folder) -> R.drawable.leeloo_ic_folder_drafts
        FolderTypes.isTrash(folder) -> R.drawable.leeloo_ic_folder_trash
        FolderTypes.isAllMail(folder) -> R.drawable.leeloo_ic_folder_archive
        FolderTypes.isVirtualFlagged(folder) -> R.drawable.leeloo_ic_folder_flagged
        FolderTypes.isVirtualUnread(folder) -> R.drawable.leeloo_ic_folder_unread
        FolderTypes.isVirtualWithAttachments(folder) -> R.drawable.leeloo_ic_folder_attachments
        FolderTypes.isDiscounts(folder) -> R.drawable.ic_folder_discounts
        FolderTypes.isMailings(folder) -> R.drawable.leeloo_ic_folder_mailings
        FolderTypes.isSocials(folder) -> R.drawable.leeloo_ic_folder_users
        FolderTypes.isOutbox(folder) -> R.drawable.leeloo_ic_folder_outbox
        FolderTypes.isToMyself(folder) -> R.drawable.leeloo_ic_folder_to_myself
        else -> R.drawable.leeloo_ic_folder
    }
}

// Base padding plus one step per nesting level, capped at maxLevel
fun getFolderPadding(resources: Resources, maxLevel: Int, nestingLevel: Int): Int {
    // The subfolder step is truncated to Int before it is multiplied, and the level is capped only
    // from above. For example, with a base of 16 px, a step of 12.7, nestingLevel 5 and maxLevel
    // 3, the result is 16 + 3 × 12 = 52.
    return resources.getDimensionPixelSize(R.dimen.dialog_padding) +
            nestingLevel.coerceAtMost(maxLevel) * resources.getDimension(R.dimen.subfolder_padding).toInt()
}

/**
 * Only inbox, drafts, sent, spam, trash, all-mail and the three virtual folders get their own tag.
 * Restricted, discounts, mailings, socials, outbox and to-myself folders all get tag_usual_folder.
 */
fun <T : BaseFolder> applyFolderTag(folder: T, v: View) {
    // The tag is the resolved string from the view's resources, not the resource id, and it is
    // stored under folder_tag_key.
    v.setTag(R.id.folder_tag_key, v.resources.getString(when {
        FolderTypes.isIncoming(folder) -> R.string.tag_inbox_folder
        FolderTypes.isDraft(folder) -> R.string.tag_drafts_folder
        FolderTypes.isSent(folder) -> R.string.tag_sent_folder
        FolderTypes.isSpam(folder) -> R.string.tag_spam_folder
        FolderTypes.isTrash(folder) -> R.string.tag_trash_folder
        FolderTypes.isAllMail(folder) -> R.string.tag_all_mail_folder
        FolderTypes.isVirtualFlagged(folder) -> R.string.tag_flagged_folder
        FolderTypes.isVirtualUnread(folder) -> R.string.tag_unread_folder
        FolderTypes.isVirtualWithAttachments(folder) -> R.string.tag_with_attachments_folder
        else -> R.string.tag_usual_folder
    }))
}
