package ru.pelraro.util;

/**
 * The utility service, built without a context.
 */
public class UtilityServiceImpl implements UtilityService {
}
