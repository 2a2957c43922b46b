package ru.pelraro.logic.helpers.permission;

/**
 * Told the outcome of an account permission request (hasPermission, checkAccountAccess,
 * requestPermission of MailContentManager).
 */
public interface ResultCallback {
}
