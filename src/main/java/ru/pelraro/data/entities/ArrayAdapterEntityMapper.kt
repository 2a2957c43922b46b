package ru.pelraro.data.entities

import ru.pelraro.ui.fragments.adapter.Label

/**
 * Turns entities into the items a list adapter shows: an alias becomes the label of its address.
 */
object ArrayAdapterEntityMapper {

    fun mapAliases(aliases: List<Alias>): List<Label> = aliases.map { Label(it.alias) }
}
