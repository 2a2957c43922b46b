package ru.pelraro.util.push;

/**
 * The listener registered by default: it takes no action.
 */
public class StubShowNotificationTaskListener implements ShowNotificationTaskListener {
}
