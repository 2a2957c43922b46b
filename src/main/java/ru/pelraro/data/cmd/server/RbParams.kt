package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.network.Param

/**
 * What the base (rb) configuration is requested with: the slot it is served for.
 */
interface RbParams {

    class Default(
        @field:Param(name = "app_version") val appVersion: String?,
        @field:Param(name = "slot") val slot: String
    ) : RbParams {

        companion object {
            @JvmStatic
            fun fromSlot(context: Context, slot: String): Default = Default(appVersion(context), slot)
        }
    }
}
