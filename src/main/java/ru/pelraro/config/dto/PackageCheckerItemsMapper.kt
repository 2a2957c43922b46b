/*
 * Copies each configured installed package's display name and package name into a
 * PackageCheckerItem; duplicates and empty names pass through as they are.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

/**
 * One item per configured package, in order.
 */
class PackageCheckerItemsMapper {
    fun map(from: List<Config.InstalledPackage>): List<Configuration.PackageCheckerItem> = from.map { Item(it.name, it.packageName) }

    private data class Item(override val name: String, override val packageName: String) : Configuration.PackageCheckerItem
}
