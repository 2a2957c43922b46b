/*
 * Extends WebViewInteractor with calendar-page controls: setting a time, registering Kotlin
 * callbacks for time, visibility, events, messages and closing, and driving progress, retry,
 * finish, reload, script and cache actions.
 */
package ru.pelraro.ui.calendar;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import ru.pelraro.ui.webview.WebViewInteractor;

public interface CalendarInteractor extends WebViewInteractor {
    void setTimeMillis(long timeMillis);

    void setTimeListener(Function1<? super Long, Unit> timeListener);

    void setVisibilityListener(Function1<? super Boolean, Unit> visibilityListener);

    void setEventListener(Function1<? super CalendarTab, Unit> eventListener);

    /**
     * The handler takes two strings per message and returns Unit.
     */
    void setMessageHandler(Function2<? super String, ? super String, Unit> messageHandler);

    void setCloseAction(Function0<Unit> closeAction);

    void showProgress();

    void hideProgress();

    void showRetry();

    void hideRetry();

    void finishView();

    void reloadView();

    void evaluateScript(String js);

    /**
     * Values in the map may be of any type.
     */
    void putParams(Map<String, ?> params);

    void clearCache();
}
