package ru.pelraro.ui.fragments.mailbox.newmail;

/**
 * The presenter of the letter a web view client serves.
 */
public interface MailPresenter {
}
