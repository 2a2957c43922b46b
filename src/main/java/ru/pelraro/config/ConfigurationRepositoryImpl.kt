package ru.pelraro.config

/**
 * The name some callers use for the configuration repository.
 */
typealias ConfigurationRepositoryImpl = ConfigurationRepository
