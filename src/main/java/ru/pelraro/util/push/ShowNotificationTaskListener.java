package ru.pelraro.util.push;

/**
 * Told about the tasks that show push notifications; the application locates one under this class.
 */
public interface ShowNotificationTaskListener {
}
