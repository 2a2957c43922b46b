package ru.pelraro.util.push;

/**
 * The polling strategy the application locates by default.
 */
public class LocalPushPollingStrategyDefault implements LocalPushPollingStrategy {
}
