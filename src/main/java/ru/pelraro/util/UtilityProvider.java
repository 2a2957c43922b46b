package ru.pelraro.util;

/**
 * The locatable utility provider UtilityProviderSetup registers; it holds no state.
 */
public class UtilityProvider {
}
