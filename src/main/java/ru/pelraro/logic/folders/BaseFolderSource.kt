/*
 * Shared base for the folder sources. It holds the container id and the event factory, and builds
 * the list's view holder factory from the fragment's presenter factory and the given plates
 * factory. The context parameter is accepted but not kept.
 */
package ru.pelraro.logic.folders

import android.content.Context
import java.io.Serializable
import ru.pelraro.logic.event.EventFactory
import ru.pelraro.ui.fragments.MailViewHolderFactory
import ru.pelraro.ui.fragments.ViewHolderFactory
import ru.pelraro.ui.fragments.mailbox.MailboxFragment
import ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory

internal abstract class BaseFolderSource<ID : Serializable>(context: Context, val containerId: ID, val eventFactory: EventFactory) : FolderFactory<ID> {

    override fun createPlates(context: Context, fragment: MailboxFragment<*>, paymentPreseneterFactory: PlatesFactory): ViewHolderFactory {
        return MailViewHolderFactory(context, fragment.getPresenterFactory(), paymentPreseneterFactory)
    }
}
