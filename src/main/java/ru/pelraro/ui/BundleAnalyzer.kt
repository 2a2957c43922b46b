/*
 * Runs AnalyzeBundleCommand on a bundle through the RequestArbiter. The tech-stat configuration,
 * the activity's log name and the arbiter are each resolved once, when the analyzer is
 * constructed.
 */
package ru.pelraro.ui

import android.app.Activity
import android.os.Bundle
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

class BundleAnalyzer(private val activity: Activity) {
    private val techStat: Configuration.TechStatConfig =
        Locator.from(activity).locate(ConfigurationRepository::class.java).configuration.techStat
    /**
     * Falls back to the activity's full class name when Log gives no log name.
     */
    private val readableName: String = Log.getLogName(activity.javaClass.name) ?: activity.javaClass.name
    private val arbiter: RequestArbiter = Locator.locate(activity, RequestArbiter::class.java)

    fun analyzeBundle(bundle: Bundle) {
        val param = AnalyzeBundleCommand.Params(readableName, bundle, techStat)
        AnalyzeBundleCommand(activity.applicationContext, param)
            .execute(arbiter)
    }
}
