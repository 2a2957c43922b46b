package ru.pelraro.logic.content;

/**
 * Checked: thrown when what a call needs cannot be reached, such as when there is no active
 * profile. Access handlers catch it after its more specific subtypes.
 */
public class AccessibilityException extends Exception {

    public AccessibilityException() {
    }
}
