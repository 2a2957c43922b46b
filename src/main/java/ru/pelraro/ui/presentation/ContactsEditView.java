/*
 * Contract between the contacts edit screen and its presenter. The view side forwards loading
 * state and save or cancel taps. The nested callbacks receive the contact strings, the senders and
 * messages counts, count and general errors, save success and a close request.
 */
package ru.pelraro.ui.presentation;

public interface ContactsEditView {
   void setLoading(boolean loading);

   void onSave();

   void onCancel();

   interface ContactsEditViewCallbacks {
      void showContacts(String[] contacts);

      /**
       * ContactsEditPresenter passes the senders count here as the first argument.
       */
      void showCounts(int accountsCount, int messagesCount);

      void onCountError();

      void showError();

      void onSaveSuccess();

      void close();
   }
}
