/*
 * Contract for one startup step: apply2 configures the given application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;

public interface SetupStep {
    void apply2(MailApplication application);
}
