package ru.pelraro.utils;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.LinkedHashSet;
import java.util.Set;

public final class UriUtils {

    private UriUtils() {
    }

    /**
     * The uri with every value of the parameter replaced by the one value given; the parameter is
     * added when the uri has none.
     */
    public static Uri replaceQueryParameter(Uri uri, String name, String value) {
        Uri.Builder builder = uri.buildUpon().clearQuery();
        boolean replaced = false;
        for (String parameter : uri.getQueryParameterNames()) {
            if (parameter.equals(name)) {
                if (!replaced) {
                    builder.appendQueryParameter(name, value);
                    replaced = true;
                }
            } else {
                for (String oldValue : uri.getQueryParameters(parameter)) {
                    builder.appendQueryParameter(parameter, oldValue);
                }
            }
        }
        if (!replaced) {
            builder.appendQueryParameter(name, value);
        }
        return builder.build();
    }

    /**
     * The uri with the query parameters of params added; a parameter the uri already has takes the
     * values from params, so merging twice gives the same uri.
     */
    public static Uri mergeQueryParams(Uri uri, Uri params) {
        Set<String> added = params.getQueryParameterNames();
        Uri.Builder builder = uri.buildUpon().clearQuery();
        Set<String> names = new LinkedHashSet<>(uri.getQueryParameterNames());
        names.addAll(added);
        for (String name : names) {
            Uri source = added.contains(name) ? params : uri;
            for (String value : source.getQueryParameters(name)) {
                builder.appendQueryParameter(name, value);
            }
        }
        return builder.build();
    }

    public static boolean isContentUri(Uri uri) {
        return ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }

    /**
     * A uri the app reads attachments from: a content uri with an authority to ask. Only
     * content uris count.
     */
    public static boolean isSupportedUri(Uri uri) {
        return isContentUri(uri) && uri.getAuthority() != null;
    }
}
