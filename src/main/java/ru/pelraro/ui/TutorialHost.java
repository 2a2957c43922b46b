/*
 * Gives callers a host's tutorial callbacks and tutorial controller; both getters are declared
 * never to return null.
 */
package ru.pelraro.ui;

import androidx.annotation.NonNull;

import ru.pelraro.ui.fragments.tutorial.editmode.TutorialCallbacks;

public interface TutorialHost {
    @NonNull
    TutorialCallbacks getTutorialCallbacks();
    @NonNull
    TutorialController getTutorialController();
}
