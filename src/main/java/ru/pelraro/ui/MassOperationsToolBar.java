package ru.pelraro.ui;

/**
 * The mass operations toolbar of a mail list: what it hands to its host and the clicks it reports.
 */
public interface MassOperationsToolBar {

    /**
     * What the toolbar hands to MassOperationsCallbacks.onToolbarAction.
     */
    interface ToolbarAction {
    }

    /**
     * One call per toolbar button.
     */
    interface Listener extends ToolbarAction {
        void onMarkReadClick();

        void onSelectAllClick();

        void onCancelClick();

        void onEditClick();

        void onAdditionClick();

        void onSpamClick();

        void onMoveClick();

        void onDeleteClick();

        /**
         * Mute and unmute come only from lists that offer them (UiRole); a listener without
         * those buttons ignores them.
         */
        default void muteNotifications() {
        }

        default void unmuteNotifications() {
        }
    }
}
