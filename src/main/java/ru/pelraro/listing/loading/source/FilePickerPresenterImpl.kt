package ru.pelraro.listing.loading.source

import android.content.Context
import ru.pelraro.logic.content.MailItem2
import ru.pelraro.logic.content.impl.CommonDataManager

/**
 * R is List<MailItem2<*>>: the loaded items are passed on as they are.
 */
internal class FilePickerPresenterImpl(context: Context, dataManager: CommonDataManager) : AttachPreviewsLoader<List<MailItem2<*>>>(context, dataManager) {
    override fun convert(items: List<MailItem2<*>>): List<MailItem2<*>> {
        return items
    }
}
