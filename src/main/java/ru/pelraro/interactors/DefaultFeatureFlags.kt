package ru.pelraro.interactors

/**
 * The feature flags read through the data manager's checkers, as the screen factory names them:
 * PermissionChecker2 (built from the same data manager and context).
 */
typealias DefaultFeatureFlags = PermissionChecker2
