package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ui.fragments.adapter.ListAdapterBase;

/**
 * The list of the sidebar that the service blocks (options, cloud, payments, bonus) are added to
 * and that shows or hides each of them.
 */
public interface SectionHolder {

    <T> void onSectionShown(ListAdapterBase<T> section);

    <T> void onSectionHidden(ListAdapterBase<T> section);

    <T> void onSectionAdded(ListAdapterBase<T> section);

    /**
     * Adds the section to the list (onSectionAdded, as the Marusia block names it).
     */
    default <T> void setAdapter(ListAdapterBase<T> section) {
        onSectionAdded(section);
    }

    default <T> void show(ListAdapterBase<T> section) {
        onSectionShown(section);
    }

    default <T> void hide(ListAdapterBase<T> section) {
        onSectionHidden(section);
    }
}
