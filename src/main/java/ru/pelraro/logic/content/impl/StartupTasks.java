package ru.pelraro.logic.content.impl;

import android.content.Context;

/**
 * The tasks CommonDataManager runs once the accounts are loaded at start, after the notification
 * channels of the logins are set up and before sync starts. It holds no task, so it runs none.
 */
final class StartupTasks {

    private StartupTasks() {
    }

    static StartupTasks from(Context context) {
        return new StartupTasks();
    }

    void run() {
    }
}
