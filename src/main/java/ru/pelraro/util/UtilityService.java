package ru.pelraro.util;

/**
 * The utility service the locator gives under this type; UtilityProviderSetupTwo registers it.
 */
public interface UtilityService {
}
