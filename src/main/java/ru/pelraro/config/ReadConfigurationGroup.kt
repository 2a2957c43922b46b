/*
 * Reads configuration types from disk as one simultaneous command group and merges them into a
 * single bundle. The constructor schedules one read per type and remembers which type each file
 * path belongs to. mergeResults then maps each command's params, which is that path, back to its
 * type.
 */
package ru.pelraro.config

import android.content.Context
import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.mailbox.cmd.BaseSimultaneousCommandGroup
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.util.DirectoryRepository

class ReadConfigurationGroup @JvmOverloads constructor(
    context: Context,
    typesToLoad: List<ConfigurationType> = listOf(ConfigurationType.SETTINGS, ConfigurationType.RB, ConfigurationType.OMICRON)
) : BaseSimultaneousCommandGroup() {

    /**
     * Keyed by path, so if two types resolved to the same path, the later type would replace the
     * earlier one.
     */
    private val typesByFileName: MutableMap<String, ConfigurationType> = HashMap(3)

    init {
        for (type in typesToLoad) {
            val fileName = resolveFilePath(context, type)
            typesByFileName[fileName] = type
            addCommand(ReadConfigurationFromDiskCommand(context, fileName))
        }
    }

    private fun resolveFilePath(context: Context, type: ConfigurationType): String {
        return DirectoryRepository.from(context).getConfigurationPath(type.fileName)
    }

    override fun mergeResults(commandsResults: Map<Command<*, *>, BaseSimultaneousCommandGroup.CommandResult>): ConfigurationBundle = ConfigurationBundle().apply {
        for ((command, result) in commandsResults) {
            command as ReadConfigurationFromDiskCommand
            val type = typesByFileName[command.params]
            val raw = result.result
            // Any result that is not a DTORawConfiguration is skipped, so that type is missing
            // from the bundle.
            if (raw is DTORawConfiguration) {
                addPair(type, raw)
            }
        }
    }
}
