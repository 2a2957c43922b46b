package ru.pelraro.ui.fragments.view.toolbar.themes;

import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyActions;

/**
 * Implemented by the activity hosting a thread: whether fast reply is on, and the panel that
 * smart-reply bubbles send through.
 */
public interface FastReplyResolver {

    boolean isFastReplyEnabled();

    FastReplyActions getFastReplyActions();
}
