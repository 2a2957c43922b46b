package ru.pelraro.portal.kit.adapters

/**
 * The host's settings for the portal kit.
 */
interface KitConfiguration
