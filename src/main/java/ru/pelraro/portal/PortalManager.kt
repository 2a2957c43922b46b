package ru.pelraro.portal

/**
 * The portal manager, as the presenters locate it: the session callbacks of the portal mode.
 */
typealias PortalManager = SessionCallbacks
