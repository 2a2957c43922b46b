/*
 * Builds the configuration load command from network storage settings by copying six values from
 * the params object into a new ConfigurationUpdateCommand.Params.
 */
package ru.pelraro.config.command

import android.content.Context
import ru.pelraro.config.ConfigSource
import ru.pelraro.config.ConfigurationUpdateCommand
import ru.pelraro.mailbox.cmd.CommandGroup2

class ConfigCommandProvider(
        private val context: Context,
        private val params: ConfigSource.NetworkStorageParams
) : ConfigCommandFactory {
    /**
     * The arguments are positional, so their order must match the constructor of
     * ConfigurationUpdateCommand.Params. Each call builds a new command.
     */
    override fun createLoadAllCommand(): CommandGroup2 = ConfigurationUpdateCommand(context, ConfigurationUpdateCommand.Params(
            params.configOutdatingCheckers,
            params.segments,
            params.behaviorName,
            params.currentOmicronConfigVersion,
            params.currentOmicronConfigHash,
            params.currentOmicronSegment
    ))
}
