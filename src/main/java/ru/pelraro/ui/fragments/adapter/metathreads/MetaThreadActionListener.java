package ru.pelraro.ui.fragments.adapter.metathreads;

import ru.pelraro.data.entities.MetaThread;

/**
 * What the user does with a meta thread item of a mail list: opens it, or shows its quick actions
 * (delete, mark read) and closes them.
 */
public interface MetaThreadActionListener {

    void onMetaThreadClick(MetaThread metaThread);

    void onQuickActionsShown(MetaThread metaThread);

    void onDeleteClick(MetaThread metaThread);

    void onMarkReadClick(MetaThread metaThread);

    void onQuickActionsClosed(MetaThread metaThread);
}
