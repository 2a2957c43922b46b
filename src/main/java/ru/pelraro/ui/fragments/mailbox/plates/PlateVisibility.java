/*
 * Reports through one method whether a plate is currently visible.
 */
package ru.pelraro.ui.fragments.mailbox.plates;

public interface PlateVisibility {
    boolean isPlateVisible();
}
