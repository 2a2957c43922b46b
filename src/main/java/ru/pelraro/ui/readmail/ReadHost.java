package ru.pelraro.ui.readmail;

import java.util.List;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.header.HeaderInfo;

/**
 * The reading screen as the letters it pages through see it: which letter is current, what became
 * of a letter's content, the header's top margin and the permissions a letter's actions need.
 */
public interface ReadHost {

    HeaderInfo getCurrentHeader();

    boolean isCurrentMail(String id);

    /**
     * The letter's content is loaded and shown.
     */
    void onMailLoaded(String mailId);

    /**
     * The letter is shown to the user (it became the current page).
     */
    void onMailOpened(String mailId);

    /**
     * Something of the letter changed (flags, protection) that its menu shows.
     */
    void onCurrentMailUpdated(String id);

    /**
     * A letter's content starts to load again.
     */
    void onStartUpdate();

    int getHeaderTopMargin(boolean isActionMode);

    void hideFloatingMenu();

    void requestStoragePermissions(List<Permission> permissions);
}
