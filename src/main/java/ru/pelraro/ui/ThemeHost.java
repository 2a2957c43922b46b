package ru.pelraro.ui;

import ru.pelraro.logic.design.ThemeListener;

/**
 * A screen that takes on the theme it is told of.
 */
public interface ThemeHost extends ThemeListener {
}
