package ru.pelraro.interactors;

/**
 * Five separate boolean switches, each read on its own.
 */
public interface FeatureFlags {
    boolean isFlag1Enabled();
    boolean isFlag2Enabled();
    boolean isFlag3Enabled();
    boolean isFlag4Enabled();
    boolean isFlag5Enabled();
}
