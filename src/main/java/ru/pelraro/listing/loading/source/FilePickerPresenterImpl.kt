package ru.pelraro.listing.loading.source

import android.content.Context
import ru.pelraro.logic.content.MailItem2
import ru.pelraro.logic.content.impl.CommonDataManager

/**
 * R is List<MailItem2<*>>, which matches the list that the loader casts to R.
 */
internal class FilePickerPresenterImpl(context: Context, dataManager: CommonDataManager) : AttachPreviewsLoader<List<MailItem2<*>>>(context, dataManager) {
    override fun convert(items: List<MailItem2<*>>): List<MailItem2<*>> {
        return items
    }
}
