/*
 * Supplies the WorkListener service: create builds a work manager from the application and wraps
 * it in a WorkRequestScheduler.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.march.internal.work.WorkListener
import ru.pelraro.march.internal.work.createWorkManager
import ru.pelraro.march.internal.work.WorkRequestScheduler

open class WorkProviderSetup : SetUpServiceBase<WorkListener>(WorkListener::class.java) {
    override fun create(application: MailApplication): WorkListener =
        WorkRequestScheduler(createWorkManager(application))
}
