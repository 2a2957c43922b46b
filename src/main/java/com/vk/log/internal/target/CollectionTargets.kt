/*
 * Fans each log call out to every target held in a CopyOnWriteArraySet, so targets can be added or
 * removed while another thread is logging; releasing the collection releases every member and then
 * empties it.
 */
package com.vk.log.internal.target

import com.vk.log.BuildConfig
import com.vk.log.L
import java.util.concurrent.CopyOnWriteArraySet

class CollectionTargets : LogTarget() {
    val targets: MutableSet<LogTarget> = CopyOnWriteArraySet()

    fun add(target: LogTarget): Boolean {
        // Only debug builds reject adding the collection to itself; other builds let the self-add
        // go through.
        if (target == this && BuildConfig.BUILD_TYPE == "debug") {
            throw RuntimeException("Can't add the same ${CollectionTargets::class.java.simpleName} to collection")
        }
        return targets.add(target)
    }

    fun remove(target: LogTarget): Boolean = targets.remove(target)

    fun clearAll() {
        targets.forEach {
            it.release()
        }
        targets.clear()
    }

    fun isEmpty(): Boolean = targets.isEmpty()

    override fun log(type: L.LogType, tag: String?, msg: String?) {
        targets.forEach {
            it.log(type, tag, msg)
        }
    }

    override fun release() {
        clearAll()
    }

    companion object
}
