/*
 * Measures a saved-state Bundle and reports it to analytics when it is over a size threshold,
 * running on a single "COMPUTATION" executor. onExecute either reports the activity bundle
 * together with each fragment state inside it, or, when only fragment reporting is enabled, just
 * the fragment states. Thresholds and the forbidden keys passed to BundleStats.collect come from
 * the TechStatConfig in Params. Sizes are sent as coarse kilobyte labels that bucket builds.
 */
package ru.pelraro.ui

import android.content.Context
import android.os.Bundle
import androidx.annotation.Keep
import androidx.fragment.app.FragmentBundle
import androidx.fragment.app.getFragmentsStateList
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.utils.BundleStats

class AnalyzeBundleCommand(private val context: Context, params: Params) : Command<AnalyzeBundleCommand.Params, Void>(params) {

    @Keep
    private fun bucket(maxSizeBytes: Int): String {
        val borders = sequenceOf(0, 10, 20, 30, 40, 50, 75) +
                (100 until 2000 step 50).asSequence() +
                (2000 until 10000 step 250).asSequence()
        return when {
            maxSizeBytes < 0 -> "WTF"
            else -> describeBucket(borders, maxSizeBytes / 1024)
        }
    }

    private fun isActivityOverThreshold(size: Int): Boolean {
        return size >= params.techStat.activityThreshold
    }

    private fun isFragmentOverThreshold(size: Int): Boolean {
        return size >= params.techStat.fragmentThreshold
    }

    private fun reportActivityStats(bundle: Bundle) {
        val activityStats = BundleStats.collect(bundle, params.techStat.forbiddenKeys)
        // Each fragment state is measured here, and reportFragmentStats also sends its own event
        // when that fragment is over its threshold.
        val fragmentsStats = bundle.getFragmentsStateList().map { fragmentBundle ->
            fragmentBundle to reportFragmentStats(fragmentBundle)
        }
        val fragmentsTotalSize = fragmentsStats.sumBy { (_, stats) -> stats.size }
        val maxSizeFragmentStats = fragmentsStats.maxBy { (_, stats) -> stats.size }?.let { (fragmentBundle, fragmentStats) ->
            fragmentBundle.readableName to fragmentStats.size
        } ?: "none" to 0
        // If the fragments' combined size exceeds activityStats.maxSize, the largest fragment is
        // named as the biggest item; for example, a total of 120 against 80 picks the fragment.
        val maxSizeStats = when {
            fragmentsTotalSize > activityStats.maxSize -> maxSizeFragmentStats
            else -> activityStats.name to activityStats.maxSize
        }
        // The threshold applies to the activity size plus all fragment sizes.
        if (isActivityOverThreshold(activityStats.size + fragmentsTotalSize)) {
            MailAppDependencies.analytics(context).sendActivityAnalytic(
                params.activityName,
                bucket(activityStats.size + fragmentsTotalSize),
                maxSizeStats.first, bucket(maxSizeStats.second),
                if (fragmentsStats.size < 99) fragmentsStats.size else 99,
                maxSizeFragmentStats.first,
                bucket(maxSizeFragmentStats.second)
            )
        }
    }

    private fun reportFragmentStats(bundle: FragmentBundle): BundleStats {
        val fragmentStats = BundleStats.collect(bundle.bundle, params.techStat.forbiddenKeys)
        if (isFragmentOverThreshold(fragmentStats.size)) {
            MailAppDependencies.analytics(context).sendFragmentAnalytic(
                bundle.readableName,
                params.activityName,
                bucket(fragmentStats.size),
                fragmentStats.name,
                bucket(fragmentStats.maxSize)
            )
        }
        return fragmentStats
    }

    private fun describeBucket(borders: Sequence<Int>, size: Int): String {
        // Adjacent borders are paired into half-open ranges, and the first range containing the
        // size is labelled.
        return borders
            .zip(borders.drop(1))
            .find { (from, to) -> size in from until to}
            ?.let { (from, to) -> "[$from, $to]" } ?: "${borders.last()}+"
    }

    data class Params(val activityName: String, val bundle: Bundle, val techStat: Configuration.TechStatConfig)

    override fun selectCodeExecutor(selector: ExecutorProvider): CommandExecutor {
        return  selector.getSingleCommandExecutor("COMPUTATION")
    }

    override fun onExecute(provider: ExecutorProvider?): Void? {
        // When activity reporting is on, fragments are already reported inside
        // reportActivityStats, so the fragment-only branch runs only when activity reporting is
        // off.
        if (params.techStat.activityEnabled) {
            reportActivityStats(params.bundle)
        } else if (params.techStat.fragmentEnabled) {
            params.bundle.getFragmentsStateList().forEach(::reportFragmentStats)
        }
        return null
    }
}
