package ru.pelraro.repository.requests;

/**
 * One content request of a batch that MailContentManager.loadRequests runs.
 */
public interface ContentRequest {
}
