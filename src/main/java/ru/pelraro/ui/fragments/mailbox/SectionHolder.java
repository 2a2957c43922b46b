package ru.pelraro.ui.fragments.mailbox;

import android.widget.BaseAdapter;

/**
 * The list of the sidebar that the service blocks (options, cloud, payments, bonus) are added to
 * and that shows or hides each of them.
 */
public interface SectionHolder {

    void onSectionShown(BaseAdapter section);

    void onSectionHidden(BaseAdapter section);

    void onSectionAdded(BaseAdapter section);

    /**
     * Adds the section to the list (onSectionAdded, as the Marusia block names it).
     */
    default void setAdapter(BaseAdapter section) {
        onSectionAdded(section);
    }

    default void show(BaseAdapter section) {
        onSectionShown(section);
    }

    default void hide(BaseAdapter section) {
        onSectionHidden(section);
    }
    /** Adds a section (the payments and portal blocks' name for onSectionAdded). */
    default void addSection(BaseAdapter section) {
        onSectionAdded(section);
    }

    default void showSection(BaseAdapter section) {
        onSectionShown(section);
    }

    default void hideSection(BaseAdapter section) {
        onSectionHidden(section);
    }

    /** Adds a one-row section (the bonus entry's name for onSectionAdded). */
    default void addItem(BaseAdapter item) {
        onSectionAdded(item);
    }

    default void showItem(BaseAdapter item) {
        onSectionShown(item);
    }

    default void hideItem(BaseAdapter item) {
        onSectionHidden(item);
    }

    /** Shows the section once it has content to show (the cloud block's name). */
    default void bindAdapter(BaseAdapter section) {
        onSectionShown(section);
    }

    /** Hides the section once its content is gone (the cloud block's name). */
    default void unbindAdapter(BaseAdapter section) {
        onSectionHidden(section);
    }
}
