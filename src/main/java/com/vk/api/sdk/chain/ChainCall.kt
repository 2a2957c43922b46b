package com.vk.api.sdk.chain

import com.vk.api.sdk.VKApiManager

/**
 * One step of a call; the manager runs it with fresh ChainArgs.
 */
abstract class ChainCall<T>(val manager: VKApiManager) {

    @Throws(Exception::class)
    abstract fun call(args: ChainArgs): T
}
