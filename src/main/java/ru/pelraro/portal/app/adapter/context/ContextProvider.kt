package ru.pelraro.portal.app.adapter.context

/**
 * Marks the holder of the application context handed to portal apps.
 */
interface ContextProvider
