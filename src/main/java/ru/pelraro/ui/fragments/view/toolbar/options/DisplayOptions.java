package ru.pelraro.ui.fragments.view.toolbar.options;

import ru.pelraro.config.Configuration;

/**
 * What the mass operations toolbar shows for the current selection: whether the list is in edit
 * mode, and the options the configuration enables for it.
 */
public interface DisplayOptions {

    void setEditMode(boolean editMode);

    void setConfiguration(Configuration configuration, boolean hasUnreadMessages);
}
