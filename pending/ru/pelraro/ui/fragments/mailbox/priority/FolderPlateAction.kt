package ru.pelraro.ui.fragments.mailbox.priority

import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesPresenter

class FolderPlateAction(private val priority: Int, private val host: FolderPlateHost) : PlateTask {

    override fun getPriority(): Int = priority

    override fun isApplicable(): Boolean {
        // A hidden folder plate makes this task inapplicable, so the dispatcher skips it.
        return host.getFolderPlate().isPlateVisible
    }

    override fun apply() {
        // The refreshing state follows host availability only at the moment apply() runs.
        host.getFolderPlate().setRefreshing(host.isAvailable())
    }

    override fun remove() {
        host.getFolderPlate().hidePlate()
    }

    interface FolderPlateHost : AvailabilityProvider {

        fun getFolderPlate(): MailPlatesPresenter
    }
}
