package ru.pelraro.ui.fragments.mailbox;

/**
 * Reports analytics events and remembers which ones already happened for a message.
 */
public interface AnalyticsEventListener extends AnalyticsEventSink {

    void resetAnalyticsEventState(AnalyticEventId eventId, String messageId);

    boolean isEventHappened(AnalyticEventId eventId, String messageId);
}
