package ru.pelraro.ui.auth;

/**
 * The login screen of the my.com mail service; the service comes with its arguments
 * (EMAIL_SERVICE_TYPE LOGIN_TO_MYCOM_DOMAIN), as for any login screen.
 */
public class MycomLoginFragment extends LoginFragment {
}
