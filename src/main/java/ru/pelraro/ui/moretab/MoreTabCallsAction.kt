/*
 * Wraps an activity so the more tab can open calls by handing that activity to CallLauncher.open.
 */
package ru.pelraro.ui.moretab

import android.app.Activity
import ru.pelraro.calls.launcher.CallLauncher
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.impl.CommonDataManager

class MoreTabCallsAction(private val activity: Activity) {
    private val configuration = ConfigurationRepository.from(activity).configuration
    private val dataManager = CommonDataManager.from(activity)

    fun openCalls() {
        CallLauncher.open(activity)
    }
}
