package ru.pelraro.calls

/**
 * Gives the calls module the signed-in account's authorization.
 */
interface AuthProvider
