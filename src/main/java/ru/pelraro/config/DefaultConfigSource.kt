/*
 * Implements the configuration source over an Android context, returning a new factory on every
 * call and narrowing each return type to its concrete class.
 */
package ru.pelraro.config

import android.content.Context
import ru.pelraro.config.command.ConfigCommandFactoryImpl
import ru.pelraro.config.command.ConfigCommandProvider
import ru.pelraro.config.command.DefaultConfigCommandFactory

class DefaultConfigSource(private val context: Context) : ConfigSource {

    override fun getDirectLoader(): ConfigCommandFactoryImpl {
        return ConfigCommandFactoryImpl(context)
    }

    override fun getDownloadLoader(): DefaultConfigCommandFactory {
        return DefaultConfigCommandFactory(context)
    }

    /**
     * The params are passed through unchanged to the provider.
     */
    override fun getParamLoader(params: ConfigSource.NetworkStorageParams): ConfigCommandProvider {
        return ConfigCommandProvider(context, params)
    }
}
