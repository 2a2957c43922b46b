package ru.pelraro.utils;

/**
 * The sides of a view that system window insets can be applied to.
 */
public enum Insets {
    LEFT, TOP, RIGHT, BOTTOM
}
