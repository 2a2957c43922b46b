package ru.pelraro.ui.fragments.adapter;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the ad network request of a banner: its targeting (each key with its values) and the
 * url of the content the banner stands beside.
 */
public class AdRequestHelper {

    private final Map<String, List<String>> targeting;

    private final String contentUrl;

    private AdRequestHelper(Builder builder) {
        this.targeting = new HashMap<>(builder.targeting);
        this.contentUrl = builder.contentUrl;
    }

    public static Builder builder() {
        return new Builder();
    }

    public PublisherAdRequest create() {
        PublisherAdRequest.Builder request = new PublisherAdRequest.Builder();
        for (Map.Entry<String, List<String>> entry : targeting.entrySet()) {
            request.addCustomTargeting(entry.getKey(), entry.getValue());
        }
        if (contentUrl != null) {
            request.setContentUrl(contentUrl);
        }
        return request.build();
    }

    /** The read letter's banner asks by this name. */
    public PublisherAdRequest createRequest() {
        return create();
    }

    public static class Builder {

        private final Map<String, List<String>> targeting = new HashMap<>();

        private String contentUrl;

        public Builder addTargeting(Map<String, List<String>> targeting) {
            if (targeting != null) {
                this.targeting.putAll(targeting);
            }
            return this;
        }

        /** The read letter's banner's name for addTargeting. */
        public Builder setCustomAttributes(Map<String, List<String>> attributes) {
            return addTargeting(attributes);
        }

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        /** The read letter's banner's name for setContentUrl. */
        public Builder setRequestData(String contentUrl) {
            return setContentUrl(contentUrl);
        }

        public AdRequestHelper build() {
            return new AdRequestHelper(this);
        }
    }
}
