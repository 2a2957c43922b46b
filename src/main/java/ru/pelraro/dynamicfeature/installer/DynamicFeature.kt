package ru.pelraro.dynamicfeature.installer

/**
 * The entry point of a feature module, created by name once the module is installed.
 */
interface DynamicFeature
