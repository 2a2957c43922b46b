package ru.pelraro.contentprovider;

/**
 * The authority of the application's content provider, set once at start by
 * ProviderAuthoritiesSetUp.
 */
public class ContentAuthority {

    private static String authority;

    public static void setAuthority(String value) {
        authority = value;
    }
}
