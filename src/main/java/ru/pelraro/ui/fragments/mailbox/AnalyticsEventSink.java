package ru.pelraro.ui.fragments.mailbox;

/**
 * Takes analytics events of one message.
 */
public interface AnalyticsEventSink {

    void onAnalyticsEvent(AnalyticEventId eventId, IconProvider event, String messageId);
}
