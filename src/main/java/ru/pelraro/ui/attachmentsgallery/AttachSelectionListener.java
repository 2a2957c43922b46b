package ru.pelraro.ui.attachmentsgallery;

import ru.pelraro.logic.content.AttachInformation;

/**
 * The gallery's screen, told which attach its shown page holds: when the page becomes visible
 * and when its content is ready.
 */
public interface AttachSelectionListener {

    void onAttachSelected(AttachInformation attach);
}
