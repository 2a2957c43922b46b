package ru.pelraro.logic.content;

/**
 * Told when a mark (read, flag...) is done. The marked items show the change through the content
 * they are loaded from, so the completion itself needs no step.
 */
public class MarkCallHandler implements MailContentManager.CompletionListener {

    @Override
    public void onCompleted() {
    }
}
