package ru.pelraro.ui.fragments.mailbox.priority

import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesPresenter

class FolderPlateAction(private val priority: Int, private val host: FolderPlateHost) : PlateTask {

    override fun getPriority(): Int = priority

    override fun isApplicable(): Boolean {
        // A hidden folder plate makes this task inapplicable, so the dispatcher skips it.
        return host.folderPlate.isPlateVisible
    }

    override fun apply() {
        // The refreshing state follows host availability only at the moment apply() runs.
        host.folderPlate.setRefreshing(host.isAvailable())
    }

    override fun remove() {
        host.folderPlate.hidePlate()
    }

    interface FolderPlateHost : AvailabilityProvider {

        val folderPlate: MailPlatesPresenter
    }
}
