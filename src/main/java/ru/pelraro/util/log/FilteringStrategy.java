package ru.pelraro.util.log;

/**
 * How log text is filtered before it is written: each constraint masks what it matches.
 */
public final class FilteringStrategy {

    private FilteringStrategy() {
    }

    /**
     * One rule of the filter: gives the text with the values it matches hidden.
     */
    public interface Constraint {
        String apply(String text);
    }
}
