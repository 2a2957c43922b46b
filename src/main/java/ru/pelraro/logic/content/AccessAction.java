/*
 * One operation run with a callback holder; may throw AccessibilityException.
 */
package ru.pelraro.logic.content;

public interface AccessAction {
    void access(AccessCallBackHolder callback) throws AccessibilityException;

}
