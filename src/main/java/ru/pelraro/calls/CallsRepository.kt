package ru.pelraro.calls

/**
 * The calls module's store of calls and their rooms.
 */
interface CallsRepository
