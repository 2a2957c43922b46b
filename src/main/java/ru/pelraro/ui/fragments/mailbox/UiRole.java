/*
 * Maps each mass-operation role to the one toolbar listener method it triggers. execute is the
 * only behavior, and each constant calls exactly one listener method, e.g. MARK_ALL_READ calls
 * onMarkReadClick.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ui.MassOperationsToolBar;

public enum UiRole {
    MARK_ALL_READ {
        @Override
        public void execute(MassOperationsToolBar.Listener listener) {
            listener.onMarkReadClick();
        }
    },
    ENTER_EDIT_MODE {
        @Override
        public void execute(MassOperationsToolBar.Listener listener) {
            listener.onEditClick();
        }
    },
    EXIT_EDIT_MODE {
        @Override
        public void execute(MassOperationsToolBar.Listener listener) {
            listener.onCancelClick();
        }
    },
    SELECT_ALL {
        @Override
        public void execute(MassOperationsToolBar.Listener listener) {
            listener.onSelectAllClick();
        }
    },
    DELETE_ALL {
        @Override
        public void execute(MassOperationsToolBar.Listener listener) {
            listener.onDeleteClick();
        }
    },
    MUTE_NOTIFICATIONS {
        @Override
        public void execute(MassOperationsToolBar.Listener listener) {
            listener.muteNotifications();
        }
    },
    UNMUTE_NOTIFICATIONS {
        @Override
        public void execute(MassOperationsToolBar.Listener listener) {
            listener.unmuteNotifications();
        }
    };

    /**
     * Callers keep a role and run it against the current listener, e.g.
     * SELECT_ALL.execute(listener) calls onSelectAllClick.
     */
    public abstract void execute(MassOperationsToolBar.Listener listener);
}
