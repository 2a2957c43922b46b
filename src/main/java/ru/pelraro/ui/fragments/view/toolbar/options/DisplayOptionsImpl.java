/*
 * Holds the last edit mode, configuration and unread flag the screen set; each setter overwrites
 * the previous value.
 */
package ru.pelraro.ui.fragments.view.toolbar.options;

import ru.pelraro.config.Configuration;

/**
 * Display options held as set by the screen.
 */
public class DisplayOptionsImpl implements DisplayOptions {

    private boolean editMode;
    private Configuration configuration;
    private boolean hasUnreadMessages;

    @Override
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public void setConfiguration(Configuration configuration, boolean hasUnreadMessages) {
        // The configuration and the unread flag are always replaced together.
        this.configuration = configuration;
        this.hasUnreadMessages = hasUnreadMessages;
    }
}
