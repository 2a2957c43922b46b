package ru.pelraro.logic.content;

import ru.pelraro.MailApplication;

/**
 * The application's content service, made once at start-up and located through the application.
 */
public class ContentService {
    private final MailApplication application;

    public ContentService(MailApplication application) {
        this.application = application;
    }
}
