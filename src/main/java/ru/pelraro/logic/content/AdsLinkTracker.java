package ru.pelraro.logic.content;

/**
 * Follows a tracked ad click: the server resolves the click into the link to open, and the link
 * is opened (or the store page of the redirect package when none comes back).
 */
public interface AdsLinkTracker {

    AdsLinkTracker setSourceUrl(String sourceUrl);

    AdsLinkTracker setTargetUrl(String clickUrl);

    AdsLinkTracker track(String redirectPackageName);
}
