package ru.pelraro.ui;

/**
 * A screen holding the mail app's top toolbar and bottom toolbar: builds the top one anew and
 * binds the bottom one again.
 */
public interface ToolbarHolder {
    void recreateToolbar();

    void rebindBottomToolbar();
}
