package ru.pelraro.error

/**
 * The command failure handler as the access error handler names it: errors.ErrorHandler.
 */
typealias ErrorHandler = ru.pelraro.errors.ErrorHandler
