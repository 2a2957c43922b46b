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
    /** Adds a section (the payments and portal blocks' name for onSectionAdded). */
    default <T> void addSection(ListAdapterBase<T> section) {
        onSectionAdded(section);
    }

    default <T> void showSection(ListAdapterBase<T> section) {
        onSectionShown(section);
    }

    default <T> void hideSection(ListAdapterBase<T> section) {
        onSectionHidden(section);
    }

    /** Adds a one-row section (the bonus entry's name for onSectionAdded). */
    default <T> void addItem(ListAdapterBase<T> item) {
        onSectionAdded(item);
    }

    default <T> void showItem(ListAdapterBase<T> item) {
        onSectionShown(item);
    }

    default <T> void hideItem(ListAdapterBase<T> item) {
        onSectionHidden(item);
    }

    /** Shows the section once it has content to show (the cloud block's name). */
    default <T> void bindAdapter(ListAdapterBase<T> section) {
        onSectionShown(section);
    }

    /** Hides the section once its content is gone (the cloud block's name). */
    default <T> void unbindAdapter(ListAdapterBase<T> section) {
        onSectionHidden(section);
    }
}
