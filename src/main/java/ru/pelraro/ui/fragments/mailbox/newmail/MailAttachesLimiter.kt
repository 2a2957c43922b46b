@file:JvmName("MailAttachesLimiter")

package ru.pelraro.ui.fragments.mailbox.newmail

import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.logic.content.UploadType

/**
 * Keeps at most [limit] attachments of the default upload type and drops the excess ones;
 * attachments of other upload types are always kept.
 * The list is returned as is when nothing has to be dropped.
 */
fun limitDefaultAttaches(attaches: List<MailAttacheEntry>, limit: Int) =
        if (attaches.count() > limit && attaches.count { it.uploadType == UploadType.DEFAULT } > limit) {
            var count = 0
            attaches.filterTo(ArrayList()) {
                if (it.uploadType == UploadType.DEFAULT) {
                    count++
                }
                // With limit 2 and types D, D, other, D, count goes 1, 2, 2, 3, so only the last D
                // is dropped; earlier defaults win and order is kept.
                count <= limit || it.uploadType != UploadType.DEFAULT
            }
        } else attaches
