package ru.pelraro.repository.requests.response;

/**
 * Told the responses of the content requests MailContentManager.loadRequests runs.
 */
public interface ContentRequestsListener {
}
