package ru.pelraro.calls

/**
 * The mail app's set-up of the calls module: its config and authorization.
 */
interface CallsSetup
