package ru.pelraro.portal.kit.adapters

/**
 * Tells the portal kit where the assistant is hosted.
 */
interface MarusiaHostResolver
