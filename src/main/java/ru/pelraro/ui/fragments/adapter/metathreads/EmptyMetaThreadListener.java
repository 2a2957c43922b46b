package ru.pelraro.ui.fragments.adapter.metathreads;

import ru.pelraro.data.entities.MetaThread;

/**
 * A listener that ignores every meta thread action, for lists that show no meta threads (the
 * reading screen's threads).
 */
public class EmptyMetaThreadListener implements MetaThreadActionListener {

    @Override
    public void onMetaThreadClick(MetaThread metaThread) {
    }

    @Override
    public void onQuickActionsShown(MetaThread metaThread) {
    }

    @Override
    public void onDeleteClick(MetaThread metaThread) {
    }

    @Override
    public void onMarkReadClick(MetaThread metaThread) {
    }

    @Override
    public void onQuickActionsClosed(MetaThread metaThread) {
    }
}
