/*
 * Reads and sets a popup's cancelability and receives how it was cancelled.
 */
package ru.pelraro.ui.popup;

public interface PopupActionListener {
    boolean canCancel();
    void setCancelable(boolean isCancelable);
    void onCancelWay(PopupContract.CancelWay cancelWay);
}
