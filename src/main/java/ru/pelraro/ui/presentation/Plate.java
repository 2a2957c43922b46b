/*
 * Contract for a message-list plate: priority, type, display rules, context-resolved texts and
 * button titles, image or drawable, analytics name and placement. PlatePresenterImpl reads
 * getConditions to decide whether the plate may show, getLocation to pick popup or header
 * rendering and getViewFactory to build its view model. It forwards the first, second and skip
 * actions to PlateListener, and uses addEvents to append default rules.
 */
package ru.pelraro.ui.presentation;

import android.content.Context;

import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.logic.plates.CustomPlateInfo;
import ru.pelraro.logic.plates.NotificationPromoRule;
import ru.pelraro.logic.plates.PlateType;
import ru.pelraro.ui.fragments.adapter.PlateAction;

public interface Plate extends EventsAcceptor {
    /**
     * PlatePresenterImpl routes MESSAGE_LIST_POPUP to updatePlate and MESSAGE_LIST_HEADER to
     * showPlate.
     */
    enum Location {MESSAGE_LIST_POPUP, MESSAGE_LIST_HEADER}

    int getPriority();

    int getIndex();

    PlateType getType();

    boolean canShow();

    List<NotificationPromoRule> getConditions();

    List<AdsStatistic> getStatistics();

    String getTitle(Context context);

    String getDescription(Context context);

    int getDescriptionRes();

    PlateAction getFirstAction();

    PlateAction getSecondAction();

    PlateAction getSkipAction();

    void markHandled();

    String getButtonText(Context context);

    String getPrimaryButtonTitle(Context context);

    int getPrimaryButtonTitleRes();

    String getSecondaryButtonTitle(Context context);

    String getMessage(Context context);

    String getLabel();

    String getId();

    String getImageUrl();

    int getDrawableRes();

    String getAvatar();

    String getAnalyticsName();

    Location getLocation();

    PlateViewModelFactory getViewFactory();

    int getLaunchLimit();

    /**
     * PlatePresenterImpl relies on rules added here showing up in later getConditions results to
     * avoid adding them twice.
     */
    void addEvents(Collection<? extends NotificationPromoRule> events);

    boolean isDismissible();

    interface PlateListener {
        void onPlateAction(Plate plate, PlateAction action);
    }

    CustomPlateInfo getCustomInfo();
}
