package ru.pelraro.logic.content;

import ru.pelraro.ui.fragments.adapter.ActionType;

/**
 * A click on a banner or on one of its cards: the item clicked (a provider or a card) and the
 * kind of click, which picks the tracker and the callback that handle it.
 */
public class BannerAction {

    private final BannerItem provider;
    private final ActionType actionType;

    public BannerAction(BannerItem provider, ActionType actionType) {
        this.provider = provider;
        this.actionType = actionType;
    }

    public BannerItem getProvider() {
        return provider;
    }

    public ActionType getActionType() {
        return actionType;
    }
}
