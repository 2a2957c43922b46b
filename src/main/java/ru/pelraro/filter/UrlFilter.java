package ru.pelraro.filter;

import java.util.List;

/**
 * Picks the urls that may be opened from a list of urls.
 */
public interface UrlFilter {
    List<String> filter(List<String> urls);
}
