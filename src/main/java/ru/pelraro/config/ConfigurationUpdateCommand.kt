/*
 * Runs a configuration refresh as a command group whose later steps depend on the first one. Only
 * parameter resolution is queued at construction. When it finishes, a load command is queued for
 * each outdated OMICRON or RB config, followed by a read of the local settings file. Each
 * successful load or read adds its raw configuration to one shared ConfigurationBundle, which is
 * then set again as the group result, so the result grows as steps finish and may hold only some
 * types.
 */
package ru.pelraro.config

import android.content.Context
import org.json.JSONException
import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.data.cmd.server.LoadOmicronConfigCommand
import ru.pelraro.data.cmd.server.LoadRbConfigCommand
import ru.pelraro.data.cmd.server.OmicronParams
import ru.pelraro.data.cmd.server.RbParams
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandGroup2
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.network.NetworkCommand
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.config.ReadConfigurationFromDiskCommand as ReadConfigurationCommand

class ConfigurationUpdateCommand(
        private val context: Context,
        private val params: Params
) : CommandGroup2() {

    /**
     * Filled across steps by onExecuteCommand and passed to setResult after each addition.
     */
    private val configHolder = ConfigurationBundle()

    init {
        addCommand(ResolveParamsCommand(context, params))
    }

    private fun createSettingsCommand(): Command<*, *> {
        val settingsFile = DirectoryRepository.from(context).getFilePath(ConfigurationType.SETTINGS.fileName)
        return ReadConfigurationCommand(context, settingsFile)
    }

    @Throws(JSONException::class)
    override fun <R : Any?> onExecuteCommand(command: Command<*, R>, selector: ExecutorProvider): R? {
        val commandResult: R? = super.onExecuteCommand(command, selector)
        if (command is ResolveParamsCommand && commandResult is ResolveParamsCommand.ResultParamsData) {
            // Queue loading of every outdated remote config, then the local settings
            for ((key, value) in params.configOutdatingCheckers) {
                // Checker entries for other types queue nothing, and a checker that reports not
                // outdated skips its load.
                if (key === ConfigurationType.OMICRON && value.isOutdated()) {
                    addCommand(LoadOmicronConfigCommand(context, commandResult.omicronParams))
                } else if (key === ConfigurationType.RB && value.isOutdated()) {
                    addCommand(LoadRbConfigCommand(context, commandResult.rbParams))
                }
            }
            // Queued after any loads, whether or not a remote config was outdated.
            addCommand(createSettingsCommand())
        } else if (command is LoadOmicronConfigCommand && NetworkCommand.statusOK(commandResult)
                && !NetworkCommand.statusNotModified(commandResult)) {
            // A not-modified result leaves the OMICRON entry unset; the cast to CommandStatus.OK
            // relies on statusOK having accepted the result.
            configHolder.addPair(ConfigurationType.OMICRON, (commandResult as CommandStatus.OK<*>).data as DTORawConfiguration)
            setResult(configHolder)
        } else if (command is LoadRbConfigCommand && NetworkCommand.statusOK(commandResult)) {
            // There is no not-modified check here, so any result statusOK accepts is stored for
            // RB.
            configHolder.addPair(ConfigurationType.RB, (commandResult as CommandStatus.OK<*>).data as DTORawConfiguration)
            setResult(configHolder)
        } else if (command is ReadConfigurationCommand) {
            val readCommand: Command<*, *> = command
            // A read with no result adds nothing, which leaves SETTINGS out of the bundle.
            if (readCommand.result != null) {
                configHolder.addPair(ConfigurationType.SETTINGS, readCommand.result as DTORawConfiguration)
                setResult(configHolder)
            }
        }
        return commandResult
    }

    /**
     * Builds parameters for both remote loads on the COMPUTATION executor; OmicronParams come from
     * Params, while RbParams use a fixed slot.
     */
    class ResolveParamsCommand(private val mContext: Context, params: Params) : Command<Params, ResolveParamsCommand.ResultParamsData>(params) {

        data class ResultParamsData(val omicronParams: OmicronParams, val rbParams: RbParams)

        override fun selectCodeExecutor(selector: ExecutorProvider): CommandExecutor {
            return selector.getExecutor("COMPUTATION")
        }

        override fun onExecute(selector: ExecutorProvider): ResultParamsData {
            return ResultParamsData(
                    OmicronParams.Default.from(
                            mContext,
                            params.segments,
                            params.behaviorName,
                            params.currentOmicronConfigVersion,
                            params.currentOmicronConfigHash,
                            params.currentOmicronSegment
                    ),
                    RbParams.Default.fromSlot(mContext, "10457")
            )
        }
    }

    /**
     * configOutdatingCheckers selects the remote loads; the other fields feed OmicronParams, and
     * the three current-config values may be null.
     */
    data class Params(
        val configOutdatingCheckers: Map<ConfigurationType, ConfigOutdatingChecker>,
        val segments: List<String>,
        val behaviorName: String,
        val currentOmicronConfigVersion: String?,
        val currentOmicronConfigHash: String?,
        val currentOmicronSegment: String?
    )
}
