/*
 * Callbacks a mailbox list view gets about refresh, item count, data readiness and selection.
 */
package ru.pelraro.ui.fragments.mailbox;

public interface MailboxViewCallbacks {
    void setRefreshEnabled(boolean enabled);

    void onItemCountChanged(int itemCount);

    void onDataReady();

    void onSelectionChanged(int count);
}
