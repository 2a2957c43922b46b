package ru.pelraro.portal.app.adapter.services

/**
 * The registrar all portal apps share when PortalKit initializes them.
 */
class DefaultFeatureRegistrar : FeatureRegistrar
