package ru.pelraro.resources;

/**
 * Layout identifiers of the sign-in screens.
 */
final public class LayoutIds {
    final public static int loginActivity = com.my.mail.R.layout.login_activity;
}
