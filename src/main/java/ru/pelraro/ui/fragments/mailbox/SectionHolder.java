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
}
