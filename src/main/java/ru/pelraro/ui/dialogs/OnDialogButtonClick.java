/*
 * Empty serializable interface that declares no methods to implement.
 */
package ru.pelraro.ui.dialogs;

import java.io.Serializable;

public interface OnDialogButtonClick extends Serializable {
}
