package ru.pelraro.portal.kit.adapters.search

/**
 * Tells the portal kit where search is hosted.
 */
interface SearchHostResolver
