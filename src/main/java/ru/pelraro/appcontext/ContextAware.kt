package ru.pelraro.appcontext

/**
 * A type that is built around an application context (see ContextBinder).
 */
interface ContextAware
