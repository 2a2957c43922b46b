/*
 * Declares a prioritized plate that can be checked, applied and removed.
 */
package ru.pelraro.ui.fragments.mailbox.priority;

public interface PlateTask {
    boolean isApplicable();

    void apply();

    int getPriority();

    void remove();

}
