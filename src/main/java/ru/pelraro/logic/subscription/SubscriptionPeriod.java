package ru.pelraro.logic.subscription;

/**
 * How often a subscription is billed.
 */
public class SubscriptionPeriod {
}
