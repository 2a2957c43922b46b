package ru.pelraro.arbiter;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Makes the thread pool behind a named executor of the request arbiter.
 */
public interface ExecutorProvider {
    ThreadPoolExecutor getExecutor(String executorName);
}
