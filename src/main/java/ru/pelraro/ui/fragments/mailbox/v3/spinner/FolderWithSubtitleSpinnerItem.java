package ru.pelraro.ui.fragments.mailbox.v3.spinner;

import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration;

/**
 * The toolbar spinner item of a filtered folder: the folder name with the filter as a subtitle.
 */
public class FolderWithSubtitleSpinnerItem extends FolderSpinnerItem {

    public FolderWithSubtitleSpinnerItem(ToolbarConfiguration host) {
        super(host);
    }
}
