package ru.pelraro.logic.content;

/**
 * The data manager's handler of runtime permissions.
 */
public interface PermissionManager {
}
