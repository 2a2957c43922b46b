package ru.pelraro.ui.calendar;

import ru.pelraro.ui.webview.WebViewPresenter;

/**
 * Presenter side of the web calendar page; views listen through the nested CalendarViewListener.
 */
public interface CalendarView extends WebViewPresenter {

    /**
     * The screen became visible; the page itself starts through start(), so nothing more is done.
     */
    default void onStart() {
    }

    /**
     * The screen is no longer visible; the page is released through release(), so nothing more is
     * done.
     */
    default void onStop() {
    }

    /**
     * Opens the page's start view: the calendar, or the tasks for the to-do screen.
     */
    void openCalendar();

    /**
     * Back on the page: the first press hides the progress, the next one leaves the screen.
     */
    void closeCalendar();

    /**
     * Signals to calendar page to open calendar view
     */
    void onOpenCalendarView();

    /**
     * Signals to calendar page to open settings view
     */
    void onOpenSettingsView();

    /**
     * Signals to calendar page to open new event view
     */
    void onOpenNewEventView();

    /**
     * Signals to calendar page to open new task view
     */
    void onOpenNewTaskView();

    /**
     * Signals to calendar page to open agenda view
     */
    void onOpenAgendaView();

    /**
     * Signals to calendar page to open day view
     */
    void onOpenDayView();

    /**
     * Signals to calendar page to open tasks view
     */
    void onOpenTasksView();

    /**
     * @return is calendar page is loading
     */
    boolean isLoading();

    /**
     * @param selectedTime the day to be opened
     */
    void setSelectedTime(final long selectedTime);

    /**
     * @return the day open in day view
     */
    long getSelectedTime();

    /**
     * Called on the presenter, whereas onRefresh below is the page telling the view to refresh.
     */
    void reload();

    /**
     * This interface is used by views that display the calendar
     */
    interface CalendarViewListener extends WebViewPresenter.PresenterView {

        /**
         * Lets a view know that loading of calendar page has started
         */
        void onLoadStarted();

        /**
         * Lets a view know that loading of calendar page has finished
         */
        void onLoadFinished();

        /**
         * Lets a view know that calendar page should be refreshed
         */
        void onRefresh();

        /**
         * The selected event arrives as a CalendarTab; onEventsCleared follows when the selection
         * is emptied.
         */
        void onEventSelected(CalendarTab calendarTab);

        void onEventsCleared();

        /**
         * Lets a view know that the url has changed
         */
        void onUrlChanged(boolean isOauthByScheme, String url);

        default void onBackPressed2() {
            onExitRequested();
        }

        /**
         * The screen is to be left.
         */
        void onExitRequested();

        void onTitleUpdated(String title);

        void onTabSelected(String tab);

        void onPageReady();

        /**
         * The message type and its JSON payload arrive as two separate strings; the payload is not
         * parsed here.
         */
        void onMessageReceived(String type, String jsonMessage);

        void onRetry();

        void onDismiss();
    }
}
