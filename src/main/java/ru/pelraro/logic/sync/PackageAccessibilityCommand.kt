/*
 * Maps each package name, in the input's insertion order, to an AppAccessibility verdict. A
 * package is APP_INSTALLED when it is installed and either its Boolean flag skips the launch check
 * or it has a launch intent. Otherwise it is GO_TO_MARKET when the main or an alternative market
 * app is installed, and NO_PLAY_MARKET when neither is. Lookups go through SafePackageManager, and
 * the command runs on the "IPC" executor.
 */
package ru.pelraro.logic.sync

import android.content.Context
import java.util.LinkedHashMap
import ru.pelraro.logic.plates.taxi.AppAccessibility
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.utils.PlayMarketUtils
import ru.pelraro.utils.safeutils.SafePackageManager

class PackageAccessibilityCommand(
    private val context: Context,
    packageName: LinkedHashMap<String, Boolean>
) :
    Command<LinkedHashMap<String, Boolean>, LinkedHashMap<String, AppAccessibility>>(packageName) {
    override fun onExecute(executorProvider: ExecutorProvider): LinkedHashMap<String, AppAccessibility> {
        val pmUtil = SafePackageManager.from(context)
        val map = linkedMapOf<String, AppAccessibility>()
        for ((key, value) in params) {
            map[key] = resolveAccessibility(pmUtil, key, value)
        }
        return map
    }

    private fun resolveAccessibility(
        preferences: SafePackageManager.SafePreferences,
        packageName: String,
        skipLaunchCheck: Boolean
    ): AppAccessibility {
        val exist: Boolean = preferences.isPackageInstalled(packageName, 0).withDefault(false).get()
        var accs = AppAccessibility.NO_PLAY_MARKET
        // Example: an installed package with flag false and no launch intent fails this test, so
        // it ends up as GO_TO_MARKET or NO_PLAY_MARKET, never APP_INSTALLED.
        if (exist && (skipLaunchCheck || preferences.getLaunchIntentForPackage(packageName).get() != null)) {
            accs = AppAccessibility.APP_INSTALLED
        } else {
            if (isMarketAvailable()) {
                accs = AppAccessibility.GO_TO_MARKET
            }
        }
        return accs
    }

    private fun isMarketAvailable() =
        PlayMarketUtils.isMarketInstalled(context) || PlayMarketUtils.isAlternativeMarketInstalled(context)

    override fun selectCodeExecutor(selector: ExecutorProvider): CommandExecutor {
        return selector.getExecutor("IPC")
    }
}
