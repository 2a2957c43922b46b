/*
 * Checks whether each configured package item is installed and records the answer as a "true" or
 * "false" string keyed by the item's name. It then passes the collected map to the analytics
 * tracker and returns OK. The command runs on the executor registered under "IPC", and callers can
 * read the results afterwards through the read-only statuses view.
 */
package ru.pelraro.logic.sync

import android.content.Context
import java.util.HashMap
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.utils.safeutils.SafePackageManager

class InstalledAppsCommand(
    private val context: Context,
    packages: List<Configuration.PackageCheckerItem>
) :
        Command<List<Configuration.PackageCheckerItem>, CommandStatus<*>>(packages) {

    private val packageStatuses = HashMap<String, String>()

    val statuses: Map<String, String>
        get() = packageStatuses

    override fun onExecute(executorProvider: ExecutorProvider): CommandStatus<*> {
        val pmUtil = SafePackageManager.from(context)
        for (packageCheckerItem in params) {
            // The map is keyed by item name, not package name, so two items with the same name
            // keep only the later item's result.
            packageStatuses.put(packageCheckerItem.name, pmUtil
                    .isPackageInstalled(packageCheckerItem.packageName, 0)
                    .withDefault(false)
                    .get().toString())

        }

        MailAppDependencies.analytics(context).trackInstalledAppsAnalytic(statuses)
        return CommandStatus.OK<Any>()
    }

    override fun selectCodeExecutor(selector: ExecutorProvider): CommandExecutor {
        return selector.getExecutor("IPC")
    }
}
