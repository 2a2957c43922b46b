/*
 * State source for the contacts edit screen: three StateHolders, each holding an Either whose
 * failure side carries only Unit, for the save result, the contact strings and the message counts,
 * next to loading and cancel commands.
 */
package ru.pelraro.ui.presentation;

import kotlin.Unit;

import ru.pelraro.arch.state.StateHolder;
import ru.pelraro.mailbox.cmd.Either;

public interface OperationModel {
   void setLoading(boolean loading);

   void cancel();

   StateHolder<Either<Unit, Unit>> getSaveData();

   StateHolder<Either<String[], Unit>> getContactsData();

   StateHolder<Either<MessageCountInfo, Unit>> getCountData();
}
