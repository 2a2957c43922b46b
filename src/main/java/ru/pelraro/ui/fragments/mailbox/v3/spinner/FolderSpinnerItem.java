package ru.pelraro.ui.fragments.mailbox.v3.spinner;

import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration;

/**
 * The toolbar spinner item of a folder: the folder name, styled by the toolbar configuration.
 */
public class FolderSpinnerItem implements SpinnerItemFactory {

    private final ToolbarConfiguration host;

    public FolderSpinnerItem(ToolbarConfiguration host) {
        this.host = host;
    }
}
