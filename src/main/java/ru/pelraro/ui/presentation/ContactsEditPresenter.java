/*
 * Connects an OperationModel, created by AppComponent from the edit operation and editor flag, to
 * the screen callbacks. The constructor subscribes to the model's three state holders and unwraps
 * each Either result: contact strings go to showContacts, counts go to showCounts, and a
 * successful save goes to onSaveSuccess. The view methods pass loading state on to the model or
 * close the screen.
 */
package ru.pelraro.ui.presentation;

import ru.pelraro.interactors.AppComponent;
import ru.pelraro.logic.content.impl.EditOperation;
import ru.pelraro.mailbox.cmd.Either;

public class ContactsEditPresenter implements ContactsEditView {
   private final ContactsEditView.ContactsEditViewCallbacks callbacks;
   private final OperationModel model;

   public ContactsEditPresenter(AppComponent component, ContactsEditViewCallbacks callbacks, EditOperation operation, boolean isEditor) {
      this.callbacks = callbacks;
      this.model = component.createEditPresenter(operation, isEditor);
      // Null states are ignored. A success is cast to Either.OutcomeSuccess to read its value, so
      // a success of any other class would throw ClassCastException.
      this.model.getContactsData().observe((data) -> {
         if(data != null) {
            if(data.isSuccess()) {
               String[] contacts = (String[])((Either.OutcomeSuccess)data).getValue();
               callbacks.showContacts(contacts);
            } else {
               callbacks.showError();
            }
         }
      });
      this.model.getCountData().observe((data) -> {
         if(data != null) {
            if(data.isSuccess()) {
               MessageCountInfo info = (MessageCountInfo)((Either.OutcomeSuccess)data).getValue();
               // The senders count becomes the first showCounts argument and the messages count
               // the second.
               int count = info.getSendersCount();
               int countMessages = info.getMessagesCount();
               callbacks.showCounts(count, countMessages);
            } else {
               callbacks.onCountError();
            }
         }
      });
      // Only a successful save is reported; a failed save triggers no callback.
      this.model.getSaveData().observe((data) -> {
         if(data != null && data.isSuccess()) {
            callbacks.onSaveSuccess();
         }

      });
   }

   @Override
   public void setLoading(boolean loading) {
      this.model.setLoading(loading);
   }

   @Override
   public void onSave() {
      this.model.cancel();
   }

   @Override
   public void onCancel() {
      // Closes through the callbacks directly and does not touch the model.
      this.callbacks.close();
   }
}
