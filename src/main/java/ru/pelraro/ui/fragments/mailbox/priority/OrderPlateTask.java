/*
 * Wraps an OrderBinder as a PlateTask with a fixed priority that is set once in the constructor.
 * The task counts as applicable only while the binder is visible. apply binds the plate and logs
 * an analytics event, and remove detaches it. Every operation is skipped when the binder is null.
 */
package ru.pelraro.ui.fragments.mailbox.priority;

import android.content.Context;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.ui.fragments.adapter.order.OrderBinder;

public final class OrderPlateTask implements PlateTask {

    private final OrderBinder order;
    private final MailAppAnalytics analytics;
    private final int priority;

    public OrderPlateTask(int priority, OrderBinder order, Context context) {
        this.priority = priority;
        this.order = order;
        this.analytics = MailAppDependencies.analytics(context);
    }

    @Override
    public boolean isApplicable() {
        // A null binder is never applicable, so callers never try to apply it.
        return order != null ? order.isVisible() : false;
    }

    @Override
    public void apply() {
        // When bind() returns false the analytics event is not sent, so it is logged only after a
        // successful bind.
        if (order != null && order.bind()) {
            analytics.onOrderPlateShown();
        }
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public void remove() {
        if (order != null) {
            order.detachPlate();
        }
    }
}
