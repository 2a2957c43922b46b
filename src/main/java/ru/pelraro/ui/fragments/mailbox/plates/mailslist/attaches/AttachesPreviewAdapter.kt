/*
 * Reuses the attachment spacing decoration for the preview strip but drops the space before the
 * first item.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches

import android.content.Context
import ru.pelraro.ui.fragments.adapter.AttachmentSpacingDecoration

class AttachesPreviewAdapter(context: Context) : AttachmentSpacingDecoration(context) {

    override fun getLeadingOffset() = 0 // no leading space
}
