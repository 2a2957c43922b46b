package ru.pelraro.presentation.prefetch.conditions;

import ru.pelraro.toolbar.animation.ToolBarAnimator;

/**
 * Whether a list may prefetch its letters' content now (it is not being edited, and it is
 * scrolled into its middle). Registered with the screen's scroll host as one of its items.
 */
public interface PrefetchCondition extends ToolBarAnimator.Item {

    boolean canPrefetch();
}
