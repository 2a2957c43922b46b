package ru.pelraro.loader;

/**
 * Hears the content a ContentRepository observes for it (ContentRepository.observe). No
 * first-commit line calls a member of it yet; the local repositories that fill it are still
 * missing.
 */
public interface RepositoryListener<R> {
}
