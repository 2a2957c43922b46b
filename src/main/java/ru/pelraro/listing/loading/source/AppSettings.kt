package ru.pelraro.listing.loading.source

import ru.pelraro.listing.loading.LoaderListener
import ru.pelraro.logic.content.AccessCallBackHolder

/**
 * A source of a list's items: loads up to count items of the id with the access holder and hands
 * them to the listener; refresh asks for them anew.
 */
internal interface AppSettings<ID, R> {
    fun load(holder: AccessCallBackHolder, id: ID, refresh: Boolean, count: Int, listener: LoaderListener<R>)
}
