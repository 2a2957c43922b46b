package ru.pelraro.registration;

/**
 * How a registration was made, as the sign-up analytics names it.
 */
public enum RegFlowAnalytics {
    VKCONNECT
}
