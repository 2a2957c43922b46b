/*
 * Turns an account's email, optional name and pixel size into an avatar address, starting each
 * time from the host provider's url builder. Instances come only through the nested Builder,
 * because the constructor is private.
 */
package ru.pelraro.imageloader;

import android.net.Uri;
import android.text.TextUtils;

import ru.pelraro.network.HostProvider;

/**
 * Avatar addresses on the avatar host: /avatar?email=..&width=..&height=.. (square), with the
 * name when one is given. The host is read anew for each address.
 */
public class DefaultAvatarUrlCreator implements AvatarUrlCreator {

    private final HostProvider hostProvider;

    private DefaultAvatarUrlCreator(HostProvider hostProvider) {
        this.hostProvider = hostProvider;
    }

    @Override
    public String getAvatarUrl(String email, String name, int size) {
        Uri.Builder builder = hostProvider.getUrlBuilder()
                .appendPath("avatar")
                .appendQueryParameter("email", email);
        // TextUtils.isEmpty is true for both null and "", so either leaves the name parameter out.
        if (!TextUtils.isEmpty(name)) {
            builder.appendQueryParameter("name", name);
        }
        // For size 180 this appends width=180&height=180 after email (and name), each value
        // encoded by Uri.Builder.
        builder.appendQueryParameter("width", String.valueOf(size))
                .appendQueryParameter("height", String.valueOf(size));
        return builder.build().toString();
    }

    public static class Builder {

        private final HostProvider hostProvider;

        public Builder(HostProvider hostProvider) {
            this.hostProvider = hostProvider;
        }

        public DefaultAvatarUrlCreator build() {
            return new DefaultAvatarUrlCreator(hostProvider);
        }
    }
}
