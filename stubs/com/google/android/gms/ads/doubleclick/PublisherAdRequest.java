// Stand-in for the Google Mobile Ads SDK, which no registry serves: an ad request that keeps its
// targeting and content url; no ad is loaded for it.
package com.google.android.gms.ads.doubleclick;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PublisherAdRequest {

    private final Map<String, List<String>> customTargeting;

    private final String contentUrl;

    private PublisherAdRequest(Builder builder) {
        customTargeting = Collections.unmodifiableMap(new HashMap<>(builder.customTargeting));
        contentUrl = builder.contentUrl;
    }

    public static final class Builder {

        private final Map<String, List<String>> customTargeting = new HashMap<>();

        private String contentUrl;

        public Builder addCustomTargeting(String key, List<String> values) {
            customTargeting.put(key, values);
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
