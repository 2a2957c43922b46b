package ru.pelraro.logic.plates;

import android.content.Context;

import ru.pelraro.ui.presentation.EventsAcceptor;

/**
 * One condition of a plate: the plate may be shown only while each of its rules is applicable.
 * Rules that count impressions, closes and the like learn of them through onEvent.
 */
public interface NotificationPromoRule {

    boolean isApplicable(Context context);

    void onEvent(EventsAcceptor.Event event);
}
