package ru.pelraro.config.dto

import github.ankushsachdeva.emojicon.b0
import ru.pelraro.mailapp.AppSettings.Config

/**
 * One sticker pack per gallery: its name, its icon (the gallery id holds the thumbnail url) and
 * its images in order.
 */
class StickersMapper {
    fun map(from: List<Config.Gallery>): List<b0> = from.map { gallery -> b0(gallery.name, gallery.id, gallery.images.map { it.imageUrl }) }
}
