package ru.pelraro.logic.experiment;

/**
 * Tells whether this user falls in the experimental segment of an experiment.
 */
interface AppSettings {
    boolean isInSegment();
}
