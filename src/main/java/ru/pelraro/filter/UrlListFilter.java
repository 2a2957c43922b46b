package ru.pelraro.filter;

/**
 * The UrlFilter that url-list presenters take.
 */
public interface UrlListFilter extends UrlFilter {
}
