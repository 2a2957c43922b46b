package ru.pelraro.uikit.view;

/**
 * Controls a view of the letter screen; the letter screen keeps one and calls nothing on it yet.
 */
public interface ViewController {
}
