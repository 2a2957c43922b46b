package ru.pelraro.contacts;

/**
 * The authority of the application's contacts provider, set once at start by
 * ProviderAuthoritiesSetUp.
 */
public class ContactsAuthority {

    private static String authority;

    public static void setAuthority(String value) {
        authority = value;
    }
}
