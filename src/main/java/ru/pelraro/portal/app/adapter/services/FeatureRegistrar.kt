package ru.pelraro.portal.app.adapter.services

/**
 * Handed to each portal app when it is initialized, to register the features it offers.
 */
interface FeatureRegistrar
