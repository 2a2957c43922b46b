package ru.pelraro.listing.loading

import ru.pelraro.loader.RepositoryListener

/**
 * The hearer of a list source's items as the sources name it: RepositoryListener (onLoaded is its
 * onItemsLoaded).
 */
typealias LoaderListener<R> = RepositoryListener<R>
