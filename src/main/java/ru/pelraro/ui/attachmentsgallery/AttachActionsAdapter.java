package ru.pelraro.ui.attachmentsgallery;

/**
 * A gallery page that is handed the actions the gallery offers for the page shown.
 */
public interface AttachActionsAdapter {

    void setPageActions(PageActions actions);

    /**
     * The actions the gallery offers for its current page.
     */
    interface PageActions {
    }
}
