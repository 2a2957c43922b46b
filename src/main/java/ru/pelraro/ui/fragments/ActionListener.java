/*
 * Callback for a single parameterless action, fired through onAction.
 */
package ru.pelraro.ui.fragments;

public interface ActionListener {
    void onAction();
}
