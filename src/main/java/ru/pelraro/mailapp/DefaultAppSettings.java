package ru.pelraro.mailapp;

/**
 * The settings used before any configuration has been parsed: every value keeps its AppSettings2
 * default and no flag is set.
 */
public class DefaultAppSettings extends AppSettings2 {
}
