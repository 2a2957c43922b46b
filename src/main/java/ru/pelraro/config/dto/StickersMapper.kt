package ru.pelraro.config.dto

import github.ankushsachdeva.emojicon.StickerPack
import ru.pelraro.mailapp.AppSettings.Config

/**
 * One sticker pack per gallery: its name, its icon (the gallery id holds the thumbnail url) and
 * its images in order.
 */
class StickersMapper {
    fun map(from: List<Config.Gallery>): List<StickerPack> = from.map { gallery -> StickerPack(gallery.name, gallery.id, gallery.images.map { it.imageUrl }) }
}
