package ru.pelraro.network;

import android.net.Uri;

/**
 * Where and how a network command sends its request: the base url, the platform params, the user
 * agent and the signing of the url.
 */
public interface CommandCallback {

    /**
     * What a request url is signed with.
     */
    interface SignParams {
    }

    Uri.Builder getUrlBuilder();

    void getPlatformSpecificParams(Uri.Builder builder);

    String getUserAgent();

    void sign(Uri.Builder builder, SignParams params);
}
