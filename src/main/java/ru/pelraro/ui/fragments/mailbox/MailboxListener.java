package ru.pelraro.ui.fragments.mailbox;

import java.util.List;

import ru.pelraro.ui.fragments.adapter.Section;

/**
 * Hears the app-wall ads a load brought: their sections, when there is at least one.
 */
public interface MailboxListener {

    void onAdsLoaded(List<Section> sections);
}
