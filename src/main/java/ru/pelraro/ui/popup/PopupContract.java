package ru.pelraro.ui.popup;

/**
 * What the popups share: the ways a user can cancel one.
 */
public interface PopupContract {

    enum CancelWay {
        FADE_CLICKED,
        ANCHOR_VIEW_CLICKED,
        ALLOWED_ZONE_CLICKED,
        BACK_BUTTON_CLICKED
    }
}
