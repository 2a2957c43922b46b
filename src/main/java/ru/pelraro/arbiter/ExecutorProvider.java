package ru.pelraro.arbiter;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Builds the thread pool behind a named executor of the RequestArbiter.
 */
public interface ExecutorProvider {
    ThreadPoolExecutor getExecutor(String executorName);
}
