package ru.pelraro.logic.plates;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.ui.fragments.adapter.PlateAction;
import ru.pelraro.ui.presentation.Plate;

/**
 * The state every plate shares: its id, type and rules. An event the plate accepts goes to each
 * of its rules, which keep the counts and times the plate is shown by. A base plate has no
 * statistics, actions, analytics name or custom look, and shows in the message list header.
 */
public abstract class BasePlate implements Plate {

    private final List<NotificationPromoRule> conditions = new ArrayList<>();
    private String id;
    private PlateType type;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(PlateType type) {
        this.type = type;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public PlateType getType() {
        return type;
    }

    @Override
    public List<NotificationPromoRule> getConditions() {
        return conditions;
    }

    @Override
    public void addEvents(Collection<? extends NotificationPromoRule> events) {
        conditions.addAll(events);
    }

    @Override
    public void accept(Event event) {
        for (NotificationPromoRule rule : conditions) {
            rule.onEvent(event);
        }
    }

    /**
     * The rules record the user's answers through accept; the plate keeps nothing more.
     */
    @Override
    public void markHandled() {
    }

    /**
     * A base plate has one step only: after its secondary button it closes.
     */
    @Override
    public boolean canShow() {
        return false;
    }

    @Override
    public boolean isDismissible() {
        return false;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public int getLaunchLimit() {
        return 0;
    }

    @Override
    public List<AdsStatistic> getStatistics() {
        return Collections.emptyList();
    }

    @Override
    public PlateAction getFirstAction() {
        return null;
    }

    @Override
    public PlateAction getSecondAction() {
        return null;
    }

    @Override
    public PlateAction getSkipAction() {
        return null;
    }

    @Override
    public String getLabel() {
        return id;
    }

    @Override
    public String getAnalyticsName() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getAvatar() {
        return null;
    }

    @Override
    public CustomPlateInfo getCustomInfo() {
        return null;
    }

    @Override
    public Location getLocation() {
        return Location.MESSAGE_LIST_HEADER;
    }
}
